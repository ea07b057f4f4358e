/*
 * Turns a Message into a connection with a ValraLioTechPrintResult by passing the message,
 * together with the two listeners held by the instance, to the factory.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTechPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.TechnicianPrintServiceConnection

/**
 * Takes both listeners and builds a TechnicianPrintServiceConnection, which yields a
 * ValraLioTechPrintResult rather than ValraLioPrintResult.
 */
internal class PrintLastTechActivationReceiptConnection(
    private val eventListener: ValraLioEventListener?,
    private val printerListener: ValraLioPrinterListener?
) : (Message) -> SynchronousServiceConnection<ValraLioTechPrintResult> {

    /**
     * The listeners are read from the instance on every call, so each connection from one instance
     * reports to the same pair. Either may be null and is passed on without a check.
     */
    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioTechPrintResult> {
        return TechnicianPrintServiceConnection.newInstance(msg, eventListener, printerListener)
    }
}
