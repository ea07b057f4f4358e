package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

/**
 * Receives the installment options of an async calculation, as its operation returns them.
 */
interface ValraLioInstallmentsListener {
    fun onCalculateInstallmentsSuccess(installments: List<*>)
    fun onCalculateInstallmentsError(errorMessage: String)
}
