/*
 * Builds a ValraLioTechActivation from the extras of the technician activation reply and stores it
 * in the inherited result. Unlike the print and user-data connections, handleMessage does not
 * check the intent action and never sets exception. Service errors are carried inside the result
 * through its PP_RESULT, PP_ERROR_CODE and PP_ERROR_MESSAGE fields.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTechActivation

/**
 * This connection implementation is used by the technician activation function
 */
open class TechnicianServiceConnection(message: Message,
                                       listener: ValraLioEventListener?,
                                       printerListener: ValraLioPrinterListener?): SynchronousServiceConnection<ValraLioTechActivation>(
        message,
        listener,
        printerListener
) {

    /**
     * Implementation for the callback
     *
     * @param message a wrapped service message.
     */
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        // This only logs. The latch itself is released by the inherited onPostOperation.
        Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))

        val extras = intent.extras
        // With null extras no result is assigned, so reading the lateinit result afterwards
        // throws.
        if (extras != null) {

            // Missing keys fall back to empty strings and a PP_RESULT of 0. For example, a bundle
            // holding only SIM_CARD gives a result whose other text fields are all empty.
            val result = ValraLioTechActivation(
                    extras.getString("SIM_CARD", ""),
                    extras.getString("COMM_TYPE", ""),
                    extras.getString("PP_OPERATOR_NAME", ""),
                    extras.getString("TECHNICIAN_NAME", ""),
                    extras.getString("SERVICE_ORDER_NUMBER", ""),
                    extras.getString("DATE_TIME",""),
                    extras.getInt("PP_RESULT",0),
                    extras.getString("PP_ERROR_CODE",""),
                    extras.getString("PP_ERROR_MESSAGE","")
                )
            // The local result shadows the inherited property, so this is needed to assign the
            // field.
            this.result = result
            Logger.log("TechnicianServiceConnection - [Success] $result")

        } else {
            Logger.log("TechnicianServiceConnection - [Error] empty intent")
        }
    }

    companion object {
        fun newInstance(message: Message,
                        listener: ValraLioEventListener? = null,
                        printerListener: ValraLioPrinterListener? = null): TechnicianServiceConnection {

            return TechnicianServiceConnection(message, listener, printerListener)
        }
    }
}
