/*
 * Turns a Message into a connection with a Boolean result by handing it to
 * SimpleServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal object HasSoftwareCapabilityConnection :
    (Message) -> SynchronousServiceConnection<Boolean> {

    override fun invoke(msg: Message): SynchronousServiceConnection<Boolean> {
        // As an object it has no state, so one shared instance serves every call.
        return SimpleServiceConnection.newInstance(msg)
    }
}
