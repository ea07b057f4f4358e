/*
 * A stateless singleton that maps a Message to SimpleServiceConnection.newInstance(message) and
 * returns a connection typed to yield a Boolean; like the permission check, it needs no listener.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal object HasCapabilityConnection : (Message) -> SynchronousServiceConnection<Boolean> {

    override fun invoke(message: Message): SynchronousServiceConnection<Boolean> {
        return SimpleServiceConnection.newInstance(message)
    }
}
