/*
 * A stateless singleton that returns QueryTransactionServiceConnection.newInstance(message). The
 * connection yields the same ValraLioTransactionResult type as the payment commands, but it comes
 * from a query connection and takes no listeners.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.QueryTransactionServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal object GetLastApprovedTransactionConnection : (Message) -> SynchronousServiceConnection<ValraLioTransactionResult> {

    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioTransactionResult> {
        return QueryTransactionServiceConnection.newInstance(message)
    }
}
