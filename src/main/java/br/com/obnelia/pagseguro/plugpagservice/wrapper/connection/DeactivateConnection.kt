package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.ActivationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * Deactivation reuses the activation connection type and its ValraLioInitializationResult; only the
 * message sent tells the two requests apart, so the listener still gets events.
 */
internal class DeactivateConnection(private val listener: ValraLioEventListener?) : (Message) -> SynchronousServiceConnection<ValraLioInitializationResult> {

    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioInitializationResult> {
        return ActivationServiceConnection.newInstance(message, listener)
    }
}
