/*
 * Reads sub-acquirer details from the service's post-operation broadcast into a result for the
 * synchronous connection it extends. When the extras hold an error code, handleMessage sets the
 * inherited exception instead. Otherwise it copies twelve string extras into the result. Other
 * actions are ignored, and newInstance defaults the listener to null.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioSubAcquirerResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

class SubAcquirerServiceConnection(
    message: Message,
    listener: ValraLioEventListener?
) : SynchronousServiceConnection<ValraLioSubAcquirerResult>(message, listener) {
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", SubAcquirerServiceConnection::class.java.simpleName))
            // Key presence decides the branch: an error code key, even with an empty value, yields
            // an exception. A missing message or code becomes an empty string.
            if (intent.extras?.containsKey("PP_ERROR_CODE") == true) {
                exception = ValraLioException(intent.extras?.getString("PP_MESSAGE") ?: "", intent.extras?.getString("PP_ERROR_CODE") ?: "")
            } else {
                // Each missing extra becomes an empty string, so a result is built even from an
                // Intent with no extras at all.
                result = ValraLioSubAcquirerResult(
                    intent.getStringExtra("SUB_NAME") ?: "",
                    intent.getStringExtra("SUB_ADDRESS") ?: "",
                    intent.getStringExtra("SUB_CITY") ?: "",
                    intent.getStringExtra("SUB_UF") ?: "",
                    intent.getStringExtra("SUB_COUNTRY") ?: "",
                    intent.getStringExtra("SUB_ZIP_CODE") ?: "",
                    intent.getStringExtra("SUB_MCC") ?: "",
                    intent.getStringExtra("SUB_CPF_CNPJ") ?: "",
                    intent.getStringExtra("SUB_DOC_TYPE") ?: "",
                    intent.getStringExtra("SUB_TELEPHONE") ?: "",
                    intent.getStringExtra("SUB_FULL_NAME") ?: "",
                    intent.getStringExtra("SUB_MERCHANT_ID") ?: ""
                )
            }
        }
    }

    companion object {
        fun newInstance(message: Message, listener: ValraLioEventListener? = null): SubAcquirerServiceConnection {
            return SubAcquirerServiceConnection(message, listener)
        }
    }
}
