/*
 * Turns a Message into a transaction connection by passing it, together with the event and printer
 * listeners given at construction, to PaymentServiceConnection.newInstance; the result yields a
 * ValraLioTransactionResult.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * The code path matches the other payment-based commands, so only the Message distinguishes this
 * request; both listeners may be null.
 */
internal class GetKeyedInPreAutoDataConnection(private val listener: ValraLioEventListener?, private val printerListener: ValraLioPrinterListener?) : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        return PaymentServiceConnection.newInstance(message, listener, printerListener)
    }
}
