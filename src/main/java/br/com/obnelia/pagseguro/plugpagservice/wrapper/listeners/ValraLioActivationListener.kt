package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInitializationResult

/**
 * Receives the outcome of an async activation or deactivation, with its progress events.
 */
interface ValraLioActivationListener {
    fun onActivationSuccess(result: ValraLioInitializationResult)
    fun onActivationError(message: String)
    fun onActivationProgress(data: ValraLioEventData)
}
