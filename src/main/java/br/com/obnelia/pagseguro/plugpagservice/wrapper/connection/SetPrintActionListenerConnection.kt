/*
 * Turns a Message into a connection with a ValraLioPrintActionResult by handing it, with the event
 * listener given at construction, to SetPrintActionListenerServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintActionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SetPrintActionListenerServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * The listener is nullable and held for the life of the instance, so every connection made through
 * it shares one listener.
 */
internal class SetPrintActionListenerConnection(private val listener: ValraLioEventListener?) :
    (Message) -> SynchronousServiceConnection<ValraLioPrintActionResult> {

    /**
     * Returns a ValraLioPrintActionResult through a dedicated connection that also receives the
     * listener.
     */
    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioPrintActionResult> {
        return SetPrintActionListenerServiceConnection.newInstance(msg, listener)
    }
}
