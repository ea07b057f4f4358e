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

internal class ReprintStablishmentReceiptConnection(
    private val listener: ValraLioEventListener?,
    private val printerListener: ValraLioPrinterListener?
) : (Message) -> SynchronousServiceConnection<ValraLioPrintResult> {

    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioPrintResult> {
        // Both listeners are nullable and reach the factory unchanged, with the event listener
        // first and the printer listener second.
        return PrinterServiceConnection.newInstance(msg, listener, printerListener)
    }
}
