package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

/**
 * Receives the outcome of an async setStyles.
 */
interface ValraLioSetStylesListener {
    fun onSetStyleSuccess()
    fun onSetStyleFailure(errorCode: Int, errorMessage: String?)
}
