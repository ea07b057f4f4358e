package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult

/**
 * Receives the outcome of an async payment or void, with its progress events and print steps.
 */
interface ValraLioPaymentListener {
    fun onPaymentSuccess(result: ValraLioTransactionResult)
    /**
     * result is null when the operation failed before the service answered.
     */
    fun onPaymentError(errorCode: Int, errorMessage: String?, result: ValraLioTransactionResult?)
    fun onPaymentProgress(data: ValraLioEventData)
    fun onPrinterSuccess(result: ValraLioPrintResult)
    fun onPrinterError(result: ValraLioPrintResult)
}
