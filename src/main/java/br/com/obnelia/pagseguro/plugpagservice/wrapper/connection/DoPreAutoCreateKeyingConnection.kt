/*
 * Creates a transaction connection by forwarding the Message and the captured event and printer
 * listeners to PaymentServiceConnection.newInstance and returning the result, which is typed to
 * yield a ValraLioTransactionResult.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * The listeners may be null; as in the sibling pre-auto commands, the Message alone must carry
 * what sets this request apart.
 */
internal class DoPreAutoCreateKeyingConnection(private val listener: ValraLioEventListener?, private val printerListener: ValraLioPrinterListener?) : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        return PaymentServiceConnection.newInstance(message, listener, printerListener)
    }
}
