/*
 * Turns a Message into a connection whose result is a ValraLioPagBankActivationResult by passing
 * the message and an event listener to PagBankActivationServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPagBankActivationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PagBankActivationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * The listener is fixed at construction and may be null. It goes unchanged into each newInstance
 * call this instance makes.
 */
internal class InitPagBankActivationConnection(private val listener: ValraLioEventListener?) :
    (Message) -> SynchronousServiceConnection<ValraLioPagBankActivationResult> {

    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioPagBankActivationResult> {
        return PagBankActivationServiceConnection.newInstance(msg, listener)
    }
}
