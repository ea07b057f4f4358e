/*
 * Turns a Message into a connection with a Boolean result through
 * SimpleServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * As an object it has no fields, so all callers share one instance that carries no state of its
 * own.
 */
internal object SetStyleDataConnection :
    (Message) -> SynchronousServiceConnection<Boolean> {

    override fun invoke(msg: Message): SynchronousServiceConnection<Boolean> {
        return SimpleServiceConnection.newInstance(msg)
    }
}
