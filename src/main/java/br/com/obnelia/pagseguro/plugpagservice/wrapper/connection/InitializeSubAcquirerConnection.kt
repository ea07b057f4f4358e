/*
 * Turns a Message into a connection with a ValraLioInitializationResult through
 * ActivationServiceConnection.newInstance, the same factory and result type
 * InitializeAndActivatePinpadConnection uses.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.ActivationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * The nullable listener is captured once and reused by every invoke on this instance.
 */
internal class InitializeSubAcquirerConnection(private val listener: ValraLioEventListener?) :
    (Message) -> SynchronousServiceConnection<ValraLioInitializationResult> {

    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioInitializationResult> {
        return ActivationServiceConnection.newInstance(msg, listener)
    }
}
