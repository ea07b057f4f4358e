/*
 * Turns a Message into a connection whose result is an Int, using
 * SimpleServiceConnection.newInstance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal object UpdateRemoteConfigConnection :
    (Message) -> SynchronousServiceConnection<Int> {

    /**
     * The same factory yields Boolean connections elsewhere. Here the declared return type fixes
     * its result type to Int.
     */
    override fun invoke(msg: Message): SynchronousServiceConnection<Int> {
        return SimpleServiceConnection.newInstance(msg)
    }
}
