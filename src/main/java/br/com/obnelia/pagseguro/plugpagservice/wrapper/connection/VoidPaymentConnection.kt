/*
 * Turns a Message into a connection with a ValraLioTransactionResult by passing it, with the event
 * and printer listeners held by the instance, to VoidPaymentServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.VoidPaymentServiceConnection

/**
 * Needs both listeners because the void flow reports events and may print. The result is a
 * ValraLioTransactionResult.
 */
internal class VoidPaymentConnection(
    private val listener: ValraLioEventListener?,
    private val printerListener: ValraLioPrinterListener?
) : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        // Neither listener is checked for null here. Each invoke hands the same pair to the
        // factory, so one instance ties every void connection it makes to the same receivers.
        return VoidPaymentServiceConnection.newInstance(msg, listener, printerListener)
    }
}
