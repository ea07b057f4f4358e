/*
 * Turns a Message into a connection with a ValraLioPrintResult by handing it, with an event
 * listener and a printer listener, to PrinterServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PrinterServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * Its invoke is identical to ReprintStablishmentReceiptConnection's. Nothing in this class tells
 * the two reprints apart.
 */
internal class ReprintCustomerReceiptConnection(
    private val listener: ValraLioEventListener?,
    private val printerListener: ValraLioPrinterListener?
) : (Message) -> SynchronousServiceConnection<ValraLioPrintResult> {

    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioPrintResult> {
        return PrinterServiceConnection.newInstance(msg, listener, printerListener)
    }
}
