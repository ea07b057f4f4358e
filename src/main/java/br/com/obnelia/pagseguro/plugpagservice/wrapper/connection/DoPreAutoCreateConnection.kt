/*
 * Maps a service message to a payment connection typed for a transaction result. Because it is a
 * function value, an instance can go wherever a (Message) -> connection factory is expected.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * Shares the payment connection with the other pre-authorization commands; event and printer
 * listeners are forwarded unchanged for the connection's lifetime.
 */
internal class DoPreAutoCreateConnection(private val listener: ValraLioEventListener?, private val printerListener: ValraLioPrinterListener?) : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    /**
     * Keeps no connection of its own; whatever newInstance returns goes straight back to the
     * caller.
     */
    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        // Either listener may be null and is passed on as given.
        return PaymentServiceConnection.newInstance(message, listener, printerListener)
    }
}
