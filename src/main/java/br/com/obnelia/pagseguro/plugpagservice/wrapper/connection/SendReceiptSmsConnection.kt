/*
 * Turns a Message into a connection with a Boolean result through
 * SimpleServiceConnection.newInstance. The object holds no state.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal object SendReceiptSmsConnection :
    (Message) -> SynchronousServiceConnection<Boolean> {

    /**
     * Only the Message varies between calls. No listener is supplied.
     */
    override fun invoke(msg: Message): SynchronousServiceConnection<Boolean> {
        return SimpleServiceConnection.newInstance(msg)
    }
}
