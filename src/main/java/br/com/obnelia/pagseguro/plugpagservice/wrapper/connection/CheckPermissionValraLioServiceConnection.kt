/*
 * A stateless singleton that turns a Message into a permission-check connection through
 * PermissionServiceConnection.newInstance; the connection is typed to yield a Boolean, and no
 * listener is involved.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PermissionServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal object CheckPermissionValraLioServiceConnection : (Message) -> SynchronousServiceConnection<Boolean> {

    override fun invoke(message: Message): SynchronousServiceConnection<Boolean> {
        return PermissionServiceConnection.newInstance(message)
    }
}
