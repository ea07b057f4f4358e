/*
 * Builds a payment connection from a Message plus the stored event and printer listeners, then
 * gives that same connection to the runPaymentConnection callback before returning it, so the
 * caller's hook sees the connection first.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal class DoPaymentConnection(
    private val listener: ValraLioEventListener?,
    private val printerListener: ValraLioPrinterListener?,
    private val runPaymentConnection: (PaymentServiceConnection) -> Unit
) : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    /**
     * The order matters: the callback must receive the connection before the caller gets it back.
     */
    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        val connection = PaymentServiceConnection.newInstance(message, listener, printerListener)
        runPaymentConnection(connection)
        return connection
    }
}
