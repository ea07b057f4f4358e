/*
 * Maps an integer to CardIssuerNationality by enum ordinal.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.CardIssuerNationality

/**
 * Null and out-of-range values match no ordinal, so they fall back to UNAVAILABLE.
 */
internal fun Int?.toCardIssuerNationality(): CardIssuerNationality {
    return CardIssuerNationality.values().firstOrNull { it.ordinal == this } ?: CardIssuerNationality.UNAVAILABLE
}
