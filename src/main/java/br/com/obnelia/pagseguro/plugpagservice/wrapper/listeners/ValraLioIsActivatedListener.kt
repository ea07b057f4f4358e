package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

/**
 * onSuccess when the terminal is activated; onError otherwise or when the check fails.
 */
interface ValraLioIsActivatedListener {
    fun onSuccess()
    fun onError(errorMessage: String)
}
