/*
 * A stateless singleton that hands a Message to
 * InstallmentCalculationServiceConnection.newInstance and returns a connection yielding an array
 * of strings; it takes no listener, so one object serves every caller.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.InstallmentCalculationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

internal object CalculateInstallmentsConnection : (Message) -> SynchronousServiceConnection<Array<String>> {

    override fun invoke(message: Message): SynchronousServiceConnection<Array<String>> {
        return InstallmentCalculationServiceConnection.newInstance(message)
    }
}
