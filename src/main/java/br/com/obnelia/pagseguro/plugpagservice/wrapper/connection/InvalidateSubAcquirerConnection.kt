/*
 * Turns a Message into a connection with a Boolean result from
 * SimpleServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection

/**
 * Like HasSubAcquirerConnection, it declares the concrete SimpleServiceConnection type as its
 * result.
 */
internal object InvalidateSubAcquirerConnection :
    (Message) -> SimpleServiceConnection<Boolean> {

    override fun invoke(msg: Message): SimpleServiceConnection<Boolean> {
        return SimpleServiceConnection.newInstance(msg)
    }
}
