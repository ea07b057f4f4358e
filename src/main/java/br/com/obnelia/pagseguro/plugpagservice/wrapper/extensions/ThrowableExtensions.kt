/*
 * Pulls an error code and a message out of any Throwable, falling back to ValraLio's unknown-error
 * constants when none is available.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

import errors.CodedException

internal fun Throwable.getErrorCodeOrUnknown(): String {
    return when ( this ) {
        is ValraLioException -> this.errorCode
        is CodedException -> this.errorCode
        else -> ValraLio.VALRALIO_UNKNOWN_ERROR_CODE
    }
}

internal fun Throwable.getMessageOrUnknown(): String {
    // Only a null message falls back; an empty message is returned unchanged.
    return this.message ?: ValraLio.UNKNOWN_ERROR_MESSAGE
}
