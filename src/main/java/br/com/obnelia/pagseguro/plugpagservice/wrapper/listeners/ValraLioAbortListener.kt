package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

/**
 * Receives the outcome of an async abort, of a payment operation or of an NFC one.
 */
interface ValraLioAbortListener {
    fun onAbortRequested(abortRequested: Boolean)
    fun onError(errorMessage: String)
}
