/*
 * Builds a transaction connection: invoking it passes the Message, with the event and printer
 * listeners captured at construction, to PaymentServiceConnection.newInstance and returns a
 * connection yielding a ValraLioTransactionResult.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * Both listeners are nullable and forwarded unchanged; unlike DoPaymentConnection, no callback
 * runs on the connection before it is returned.
 */
internal class DoEffectuatePreAutoConnection(private val listener: ValraLioEventListener?, private val printerListener: ValraLioPrinterListener?) : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        return PaymentServiceConnection.newInstance(message, listener, printerListener)
    }
}
