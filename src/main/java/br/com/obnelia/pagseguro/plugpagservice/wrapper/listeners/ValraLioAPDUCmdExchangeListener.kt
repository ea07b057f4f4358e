package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult

/**
 * Receives the answer of an async APDU command, or its error code or message.
 */
interface ValraLioAPDUCmdExchangeListener {
    fun onSuccess(result: ValraLioCmdExchangeResult)
    fun onError(errorMessage: String?)
}
