package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult

/**
 * Same defaulting as for command results: empty or null values become a generic message and
 * "PP9999", and the same object is returned.
 */
internal fun ValraLioNFCResult.applyErrorOrUnknown() : ValraLioNFCResult{
    if (this.message.isNullOrEmpty()) {
        this.message = "Erro desconhecido"
    }
    if (this.errorCode.isNullOrEmpty()) {
        this.errorCode = "PP9999"
    }
    return this
}
