package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult

/**
 * Receives the last approved transaction, or the error code or message of a failed query.
 */
interface ValraLioLastTransactionListener {
    fun onGetLastApprovedTransactionSuccess(result: ValraLioTransactionResult)
    fun onGetLastApprovedTransactionError(errorMessage: String?)
}
