/*
 * Maps a Message to a ValraLioTransactionResult connection by passing it, with the nullable event
 * and printer listeners stored at construction, to PaymentServiceConnection.newInstance, just as
 * the other transaction commands do.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * The body is identical to the other payment-based commands, so only the Message content can tell
 * this request apart from theirs.
 */
internal class DoPreAutoCancelConnection(private val listener: ValraLioEventListener?, private val printerListener: ValraLioPrinterListener?) : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        return PaymentServiceConnection.newInstance(message, listener, printerListener)
    }
}
