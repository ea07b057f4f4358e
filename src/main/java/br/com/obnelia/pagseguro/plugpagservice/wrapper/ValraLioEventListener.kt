package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Receives the progress events of an operation.
 */
interface ValraLioEventListener {
    fun onEvent(data: ValraLioEventData)
}
