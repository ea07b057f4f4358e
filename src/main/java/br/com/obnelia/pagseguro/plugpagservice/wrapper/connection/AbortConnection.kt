/*
 * Builds the connection for an abort request: invoking this function object with a Message passes
 * the message and the stored listener to AbortServiceConnection.newInstance and returns a
 * connection typed to yield a ValraLioAbortResult.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.AbortServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * The listener may be null and is forwarded as it is; each invoke calls newInstance again, and
 * nothing is cached here.
 */
internal class AbortConnection(private val listener: ValraLioEventListener?) : (Message) -> SynchronousServiceConnection<ValraLioAbortResult> {

    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioAbortResult> {
        return AbortServiceConnection.newInstance(message, listener)
    }
}
