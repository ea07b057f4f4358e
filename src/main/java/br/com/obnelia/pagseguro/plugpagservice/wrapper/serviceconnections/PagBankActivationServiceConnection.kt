/*
 * Builds a ValraLioPagBankActivationResult from whatever intent reaches handleMessage, for the
 * blocking flow that SynchronousServiceConnection provides.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPagBankActivationResult

internal open class PagBankActivationServiceConnection(
    message: Message,
    listener: ValraLioEventListener?
) : SynchronousServiceConnection<ValraLioPagBankActivationResult>(
    message,
    listener
) {

    companion object {
        /**
         * Passes its arguments straight to the constructor.
         */
        fun newInstance(
            message: Message,
            listener: ValraLioEventListener?
        ): PagBankActivationServiceConnection {
            return PagBankActivationServiceConnection(message, listener)
        }
    }

    /**
     * No intent action is checked here, so every intent that arrives overwrites result.
     */
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        Logger.log("[${javaClass.simpleName}] Decrementing latch")

        // If the intent has no extras, all three fields are null; when extras exist but lack a
        // key, the code and message read as empty strings.
        val bundle = intent.extras

        // A missing PP_RESULT reads as an error rather than as 0.
        result = (
            ValraLioPagBankActivationResult(
                result = bundle?.getInt("PP_RESULT", ValraLio.UNKNOWN_ERROR_CODE),
                errorCode = bundle?.getString("PP_ERROR_CODE", ""),
                errorMessage = bundle?.getString("PP_ERROR_MESSAGE", "")
            )
        )
    }
}
