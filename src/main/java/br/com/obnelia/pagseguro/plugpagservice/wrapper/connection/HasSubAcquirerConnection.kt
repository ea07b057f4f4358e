/*
 * Turns a Message into a connection with a Boolean result through
 * SimpleServiceConnection.newInstance, and keeps no state.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection

/**
 * The declared return type is the concrete SimpleServiceConnection<Boolean>, not
 * SynchronousServiceConnection, so callers see the narrower type.
 */
internal object HasSubAcquirerConnection :
    (Message) -> SimpleServiceConnection<Boolean> {

    override fun invoke(msg: Message): SimpleServiceConnection<Boolean> {
        return SimpleServiceConnection.newInstance(msg)
    }
}
