package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInstallment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.InstallmentCalculationWithTotalAmountServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

/**
 * A stateless singleton like the plain installment command, but its connection yields a list of
 * ValraLioInstallment objects instead of an array of strings.
 */
internal object CalculateInstallmentsWithTotalConnection : (Message) -> SynchronousServiceConnection<List<ValraLioInstallment>> {

    override fun invoke(message: Message): SynchronousServiceConnection<List<ValraLioInstallment>> {
        return InstallmentCalculationWithTotalAmountServiceConnection.newInstance(message)
    }
}
