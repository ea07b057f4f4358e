/*
 * Holds a single LED choice and checks it against the listed constants when it is built.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

class ValraLioLedData constructor(val led: Byte) {
    init {
        // Only exact listed values pass, so a combined mask such as 3 (red plus green) throws.
        if (!listOf(LED_BLUE, LED_YELLOW, LED_GREEN, LED_RED, LED_OFF).contains(led)) {
            throw ValraLioException("Led must be one of the LedConstants")
        }
    }

    companion object {
        const val LED_BLUE = 8.toByte()
        const val LED_YELLOW = 4.toByte()
        const val LED_GREEN = 2.toByte()
        const val LED_RED = 1.toByte()
        const val LED_OFF = 0.toByte()
    }
}
