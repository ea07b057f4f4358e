/*
 * Acts as a factory from a service message to a pre-authorization query connection. The caller
 * supplies the listeners once, at construction, and this instance then applies them to every
 * message it receives.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoQueryResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.ValraLioPreAutoQueryServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * Unlike the other pre-authorization commands, this builds a dedicated query connection whose
 * result is ValraLioPreAutoQueryResult, still forwarding both listeners.
 */
internal class GetPreAutoListConnection(private val listener: ValraLioEventListener?, private val printerListener: ValraLioPrinterListener?) : (Message) -> SynchronousServiceConnection<ValraLioPreAutoQueryResult> {

    /**
     * The return type fixes the awaited result as ValraLioPreAutoQueryResult rather than a single
     * transaction.
     */
    override fun invoke(message: Message): SynchronousServiceConnection<ValraLioPreAutoQueryResult> {
        // The listeners are passed in the same order, event then printer, as the payment
        // connection factories use.
        return ValraLioPreAutoQueryServiceConnection.newInstance(message, listener, printerListener)
    }
}
