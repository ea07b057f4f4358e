package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Receives the outcome of each print step.
 */
interface ValraLioPrinterListener {
    fun onSuccess(result: ValraLioPrintResult)
    fun onError(result: ValraLioPrintResult)
}
