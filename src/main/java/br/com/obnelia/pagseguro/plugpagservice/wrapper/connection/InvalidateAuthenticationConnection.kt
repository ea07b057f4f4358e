/*
 * Turns a Message into a connection with a Unit result through
 * InvalidateAuthenticationServiceConnection.newInstance, so the connection carries no value.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.InvalidateAuthenticationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * As a stateless object, one shared instance serves all callers.
 */
internal object InvalidateAuthenticationConnection :
    (Message) -> SynchronousServiceConnection<Unit> {

    override fun invoke(msg: Message): SynchronousServiceConnection<Unit> {
        return InvalidateAuthenticationServiceConnection.newInstance(msg)
    }
}
