/*
 * Converts the post-operation reply of a user-data query into either a ValraLioUserDataResult or a
 * ValraLioException, using the inherited result and exception fields. The constructor passes no
 * listeners, so the inherited update handling has nobody to notify. The latch is released by the
 * inherited onPostOperation.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioUserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

/**
 * This connection implementation is specific for handling callbacks
 * for getting user data.
 */
class UserDataServiceConnection(message: Message): SynchronousServiceConnection<ValraLioUserDataResult>(
        message) {

    /**
     * Implementation for a callback.
     *
     * @param message a wrapped service message.
     */
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        // Messages with any other action leave both result and exception untouched.
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", UserDataServiceConnection::class.java.simpleName))

            // If the intent has no extras, an empty Bundle is used, and the success branch builds
            // a result whose fields are all null.
            val extras = intent.extras ?: Bundle()

            // The key being present is enough to take the error path, whatever its value.
            if (extras.containsKey("PP_ERROR_CODE")) {
                val errorMessage = extras.getString("PP_MESSAGE", "")
                val errorCode = extras.getString("PP_ERROR_CODE", "")

                exception = ValraLioException(errorMessage, errorCode)

            } else {

                // getString without a default returns null for a missing key, so any field of the
                // result may be null.
                val address = extras.getString("PP_ADDRESS")
                val city = extras.getString("PP_CITY")
                val cnpjCpf = extras.getString("PP_CNPJCPF")
                val complement = extras.getString("PP_COMPLEMENT")
                val companyName = extras.getString("PP_COMPANYNAME")
                val nickName = extras.getString("PP_NICKNAME")
                val state = extras.getString("PP_STATE")
                val email = extras.getString("PP_EMAIL")

                val result = ValraLioUserDataResult(address,
                        city,
                        cnpjCpf,
                        complement,
                        companyName,
                        nickName,
                        state,
                        email)

                // The local result shadows the property, so this is needed to assign the field.
                this.result = result
            }
        }
    }
}
