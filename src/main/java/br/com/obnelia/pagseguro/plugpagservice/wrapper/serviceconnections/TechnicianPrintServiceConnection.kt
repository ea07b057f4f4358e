/*
 * Turns the service's post-operation intent for a technician print into either a
 * ValraLioTechPrintResult or a ValraLioException, stored in the inherited result and exception
 * fields. The inherited onPostOperation releases the latch that await blocks on, and the inherited
 * onPreHandleMessage forwards update events to the listeners. Callers should check exception
 * first, because result is lateinit and stays unassigned on the error path.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTechPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

/**
 * This connection implementation is specific for handling callbacks
 * for print intent.
 */
open class TechnicianPrintServiceConnection(message: Message,
                                            listener: ValraLioEventListener?,
                                            printerListener: ValraLioPrinterListener?): SynchronousServiceConnection<ValraLioTechPrintResult>(
        message,
        listener,
        printerListener
) {


    /**
     * Handles the result of the print operation.
     *
     * @param message a wrapped service message.
     */
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        // Intents with any other action are ignored here, so neither result nor exception changes.
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))

            // If the intent has no extras, an empty Bundle is used instead, so the success branch
            // runs with a result code of 0.
            val extras = intent.extras ?: Bundle()

            // The key being present is enough to take the error path, even when its value is
            // empty.
            if (extras.containsKey("PP_ERROR_CODE")) {
                val errorMessage = extras.getString("PP_MESSAGE", "")
                val errorCode = extras.getString("PP_ERROR_CODE", "")

                exception = ValraLioException(errorMessage, errorCode)

            } else {
                // getInt returns 0 when PP_RESULT is absent. A bundle holding PP_RESULT 3 gives
                // ValraLioTechPrintResult(3).
                val resultCode = extras.getInt("PP_RESULT")
                val printResult = ValraLioTechPrintResult(resultCode)
                result = printResult
            }
        }
    }

    companion object {
        fun newInstance(message: Message,
                        listener: ValraLioEventListener? = null,
                        printerListener: ValraLioPrinterListener? = null): TechnicianPrintServiceConnection {

            return TechnicianPrintServiceConnection(message, listener, printerListener)
        }
    }

}
