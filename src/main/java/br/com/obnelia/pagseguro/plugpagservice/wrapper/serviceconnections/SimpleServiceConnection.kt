/*
 * Generic connection whose handler stores either an error or a raw result value taken from the
 * post-operation broadcast, for callers that need no custom result type. Messages with other
 * actions leave both fields untouched.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

/**
 * Use this type of connection when the ServiceConnection don't need special handling to create the result
 */
class SimpleServiceConnection<T : Any>(message: Message) : SynchronousServiceConnection<T>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            val classNameWithoutPackage = intent::class.java.simpleName
            Logger.log(String.format("[%s] Decrementing latch", classNameWithoutPackage))
            // An error code key takes priority: when it is present, the exception is set and no
            // result is read, even if PP_RESULT is also in the extras.
            if (intent.extras?.containsKey("PP_ERROR_CODE") == true) {
                exception = ValraLioException(intent.extras?.getString("PP_MESSAGE") ?: "", intent.extras?.getString("PP_ERROR_CODE") ?: "")
            } else {
                // PP_RESULT is preferred and PP_NFC_RESULT is the fallback. The cast to T is
                // unchecked, so a wrong type shows up only where the caller uses the value.
                @Suppress("UNCHECKED_CAST")
                result  = (intent.extras?.get("PP_RESULT") ?: intent.extras?.get("PP_NFC_RESULT")) as T
            }
        }
    }

    companion object {
        fun <T : Any> newInstance(message: Message): SimpleServiceConnection<T> {
            return SimpleServiceConnection<T>(message)
        }
    }
}
