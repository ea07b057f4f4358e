/*
 * Wraps an injected SubAcquirerServiceConnection.Companion and calls its newInstance for each
 * Message. Unlike the other commands, it returns the concrete SubAcquirerServiceConnection type.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SubAcquirerServiceConnection

internal class GetSubAcquirerDataConnection(private val receiver: SubAcquirerServiceConnection.Companion) : (Message) -> SubAcquirerServiceConnection {

    override fun invoke(message: Message): SubAcquirerServiceConnection {
        return receiver.newInstance(message)
    }
}
