/*
 * Turns a Message into a connection with a ValraLioTechActivation result by passing it, with an
 * event listener and a printer listener, to TechnicianServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTechActivation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.TechnicianServiceConnection

/**
 * Both listeners are nullable and held for the life of the instance. Nothing here checks them, so
 * a null reaches the factory as is.
 */
internal class InitTechActivationConnection(
    private val eventListener: ValraLioEventListener?,
    private val printerListener: ValraLioPrinterListener?
) :
    (Message) -> SynchronousServiceConnection<ValraLioTechActivation> {

    override fun invoke(msg: Message): SynchronousServiceConnection<ValraLioTechActivation> {
        // Each invoke passes the same two listeners, so every connection from one instance reports
        // to the same receivers.
        return TechnicianServiceConnection.newInstance(msg, eventListener, printerListener)
    }
}
