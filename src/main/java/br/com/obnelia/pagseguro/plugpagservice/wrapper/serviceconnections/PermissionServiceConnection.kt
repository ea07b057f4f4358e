/*
 * Waits for the broadcast that answers a permission request and turns its PP_RESULT extra into a
 * Boolean result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

internal class PermissionServiceConnection constructor(
    message: Message
) : SynchronousServiceConnection<Boolean>(message) {

    companion object {
        fun newInstance(message: Message): PermissionServiceConnection {
            return PermissionServiceConnection(message)
        }
    }

    /**
     * The log line runs for every intent, but only the PERMISSIONS action sets result and releases
     * the caller; other actions leave it waiting.
     */
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        Logger.log("[${PermissionServiceConnection::class.java.simpleName}] Decrementing latch")

        if (intent.action == "br.com.obnelia.pagseguro.PERMISSIONS") {
            // Missing extras or a missing key give false; a non-Boolean value makes the cast
            // throw.
            result = (intent.extras?.get("PP_RESULT") ?: false) as Boolean
            // The result is stored first: onPostOperation releases the waiting caller.
            onPostOperation(message)
        }
    }
}
