/*
 * Handles the reply to an authentication-invalidation request with a Unit result type: nothing is
 * read from the reply, and the post-operation action is only logged.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

internal class InvalidateAuthenticationServiceConnection(message: Message) : SynchronousServiceConnection<Unit>(message) {

    override fun handleMessage(message: Message?) {
        // The cast still runs for every action, so a message without an Intent throws.
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", InvalidateAuthenticationServiceConnection::class.java.simpleName))
        }
    }
    companion object {
        fun newInstance(message: Message): InvalidateAuthenticationServiceConnection {
            return InvalidateAuthenticationServiceConnection(message)
        }
    }
}
