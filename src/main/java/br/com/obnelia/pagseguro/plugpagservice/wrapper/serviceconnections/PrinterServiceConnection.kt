/*
 * Turns the service's post-operation broadcast into a print result for the synchronous connection
 * it extends. handleMessage reads the Intent carried in the Message, and only the post-operation
 * action fills the inherited result field from the Intent's extras. Any other action leaves result
 * as it was. newInstance is a plain factory that forwards all three arguments.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener

open class PrinterServiceConnection(
    message: Message,
    listener: ValraLioEventListener?,
    printerListener: ValraLioPrinterListener?
) : SynchronousServiceConnection<ValraLioPrintResult>(message, listener, printerListener) {


    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            val classNameWithoutPackage = this::class.java.simpleName
            Logger.log(String.format("[%s] Decrementing latch", classNameWithoutPackage))
            // A missing extras bundle is replaced by an empty one, so the reads below yield 0 for
            // the ints and empty strings for the strings instead of failing.
            val bundle: Bundle = intent.extras ?: Bundle()
            result = ValraLioPrintResult(
                    bundle.getInt("PP_RESULT"),
                    bundle.getString("PP_MESSAGE", ""),
                    bundle.getString("PP_ERROR_CODE", ""),
                    bundle.getInt("PP_STEP")
            )
        }
    }


    companion object {
        fun newInstance(message: Message, listener: ValraLioEventListener?, printerListener: ValraLioPrinterListener?): PrinterServiceConnection {
            return PrinterServiceConnection(message, listener, printerListener)
        }
    }
}
