/*
 * Replaces a null or empty message and error code on a command-exchange result with the
 * unknown-error defaults.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult

internal fun ValraLioCmdExchangeResult.applyErrorOrUnknown(): ValraLioCmdExchangeResult {
    if (this.message.isNullOrEmpty()) {
        this.message = ValraLio.UNKNOWN_ERROR_MESSAGE
    }
    if (this.errorCode.isNullOrEmpty()) {
        this.errorCode = ValraLio.VALRALIO_UNKNOWN_ERROR_CODE
    }
    // The result is mutated in place and the same instance is returned, which allows chaining.
    return this
}
