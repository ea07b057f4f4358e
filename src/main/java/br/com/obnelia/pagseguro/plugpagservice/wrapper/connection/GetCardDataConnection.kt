/*
 * A stateless singleton that hands a Message to CardDataServiceConnection.newInstance and returns
 * the connection, typed to yield a ValraLioCardInfoResult; it takes no listener, so it holds no
 * per-call state.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCardInfoResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.CardDataServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal object GetCardDataConnection : (Message) -> SynchronousServiceConnection<ValraLioCardInfoResult> {

    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioCardInfoResult> {
        return CardDataServiceConnection.newInstance(message)
    }
}
