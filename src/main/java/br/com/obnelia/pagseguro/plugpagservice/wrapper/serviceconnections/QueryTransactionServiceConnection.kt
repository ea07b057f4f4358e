/*
 * Builds a PaymentServiceConnection with both listener arguments null, so it inherits that class's
 * message handling unchanged.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.os.Message

class QueryTransactionServiceConnection(message: Message) : PaymentServiceConnection(message, null, null) {

    companion object {
        fun newInstance(message: Message): QueryTransactionServiceConnection {
            return QueryTransactionServiceConnection(message)
        }
    }
}
