/*
 * Captures the outcome of setting a print-action listener from the service's post-operation
 * broadcast. handleMessage accepts only that action and stores a result holding just the PP_RESULT
 * code. Unlike the printer connection, it passes no printer listener to the base class.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintActionResult

open class SetPrintActionListenerServiceConnection(
    message: Message,
    listener: ValraLioEventListener?
) : SynchronousServiceConnection<ValraLioPrintActionResult>(message, listener) {


    override fun handleMessage(message: Message?) {
        // A null message, or an obj that is not an Intent, makes this cast throw rather than be
        // ignored.
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            val classNameWithoutPackage = this::class.java.simpleName
            Logger.log(String.format("[%s] Decrementing latch", classNameWithoutPackage))
            val bundle = intent.extras ?: Bundle()
            // With no extras, or no PP_RESULT key, the code read here is 0.
            result = ValraLioPrintActionResult(
                bundle.getInt("PP_RESULT")
            )
        }
    }

    companion object {
        fun newInstance(message: Message, listener: ValraLioEventListener?): SetPrintActionListenerServiceConnection {
            return SetPrintActionListenerServiceConnection(message, listener)
        }
    }
}
