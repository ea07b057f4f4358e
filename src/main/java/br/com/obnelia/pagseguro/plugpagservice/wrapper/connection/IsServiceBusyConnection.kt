/*
 * Turns a Message into a connection with a Boolean result by calling
 * SimpleServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * It is a stateless object, so using it from several places needs no extra instances.
 */
internal object IsServiceBusyConnection :
    (Message) -> SynchronousServiceConnection<Boolean> {

    override fun invoke(msg: Message): SynchronousServiceConnection<Boolean> {
        return SimpleServiceConnection.newInstance(msg)
    }
}
