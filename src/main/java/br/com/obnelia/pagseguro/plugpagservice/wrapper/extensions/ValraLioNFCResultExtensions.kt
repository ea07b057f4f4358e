/*
 * Replaces a null or empty message and error code on an NFC result with the unknown-error
 * defaults. The result is mutated in place and the same instance is returned.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult

internal fun ValraLioNFCResult.applyErrorOrUnknown() : ValraLioNFCResult{
    if (this.message.isNullOrEmpty()) {
        this.message = ValraLio.UNKNOWN_ERROR_MESSAGE
    }
    if (this.errorCode.isNullOrEmpty()) {
        this.errorCode = ValraLio.VALRALIO_UNKNOWN_ERROR_CODE
    }
    return this
}
