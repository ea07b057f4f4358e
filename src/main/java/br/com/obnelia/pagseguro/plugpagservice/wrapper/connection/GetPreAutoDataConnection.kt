/*
 * Acts as a factory that turns each service message into a connection resolving to a
 * ValraLioTransactionResult. It is a class rather than an object because each instance holds its
 * own pair of listeners.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * Reading pre-authorization data uses the payment connection too, so the result type is
 * ValraLioTransactionResult and both listeners are forwarded.
 */
internal class GetPreAutoDataConnection(private val listener: ValraLioEventListener?, private val printerListener: ValraLioPrinterListener?) : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    /**
     * Nothing is stored per call; the message alone is combined with the listeners held by this
     * instance.
     */
    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        // Null listeners are forwarded unchanged, with no default put in their place.
        return PaymentServiceConnection.newInstance(message, listener, printerListener)
    }
}
