/*
 * Builds a ValraLioInitializationResult from the post-operation reply of an activation request,
 * and leaves the result untouched for replies with any other action.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInitializationResult

internal class ActivationServiceConnection(message: Message,valraLioEventListener: ValraLioEventListener?) : SynchronousServiceConnection<ValraLioInitializationResult>(message,valraLioEventListener) {
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", ActivationServiceConnection::class.java.simpleName))
            // Missing extras fall back to defaults: a reply carrying only PP_RESULT=3 becomes (3,
            // "", ""), and a reply with no extras at all becomes (0, "", "").
            result = ValraLioInitializationResult(intent.getIntExtra("PP_RESULT", 0),
                    intent.getStringExtra("PP_ERROR_CODE")?: "",intent.getStringExtra("PP_MESSAGE") ?: "")
        }
    }

    companion object {

        /**
         * Only forwards to the constructor; the listener may be null.
         */
        fun newInstance(message: Message,listener: ValraLioEventListener?): ActivationServiceConnection {
            return ActivationServiceConnection(message,listener)
        }
    }
}
