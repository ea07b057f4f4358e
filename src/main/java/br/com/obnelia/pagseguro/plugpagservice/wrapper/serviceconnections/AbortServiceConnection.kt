/*
 * Turns the service's post-operation reply to an abort request into a ValraLioAbortResult stored
 * as the connection's result, and ignores replies with any other action.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener

internal open class AbortServiceConnection(message: Message,valraLioEventListener: ValraLioEventListener?) : SynchronousServiceConnection<ValraLioAbortResult>(message,valraLioEventListener) {
    override fun handleMessage(message: Message?) {
        // The cast assumes each incoming message carries an Intent in obj, so a null message or
        // another payload throws here.
        val intent = message?.obj as Intent
        var bundle: Bundle
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))
            // When the reply has no extras, an empty Bundle is used instead, so
            // getInt("PP_RESULT") yields 0 rather than failing.
            bundle = intent.extras ?: Bundle()
            result = ValraLioAbortResult(bundle.getInt("PP_RESULT"))
        }
    }

    companion object {

        /**
         * Only forwards to the constructor; the listener may be null.
         */
        fun newInstance(message: Message,listener: ValraLioEventListener?): AbortServiceConnection {
            return AbortServiceConnection(message,listener)
        }
    }
}
