/*
 * Turns a Message into a connection with a ValraLioInitializationResult by passing it, with the
 * event listener given at construction, to ActivationServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.ActivationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * The invoke body matches InitializeSubAcquirerConnection's, with the same factory and result
 * type. Any difference in behaviour cannot come from this class.
 */
internal class InitializeAndActivatePinpadConnection(private val listener: ValraLioEventListener?) :
    (Message) -> SynchronousServiceConnection<ValraLioInitializationResult> {

    /**
     * The result type is ValraLioInitializationResult, and the listener supplied at construction
     * receives events while activation runs.
     */
    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioInitializationResult> {
        // A null listener is passed on without a check.
        return ActivationServiceConnection.newInstance(msg, listener)
    }
}
