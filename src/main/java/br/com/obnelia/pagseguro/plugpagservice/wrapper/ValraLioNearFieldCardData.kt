/*
 * Holds the settings for one NFC card read as a Serializable object: card type, read timeout, and
 * an inclusive slot range over a 64-entry table whose slots each map "pwd" to a 6-byte value and
 * "data" to a zero-filled 16-byte buffer.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

open class ValraLioNearFieldCardData : Serializable {
    companion object {
        const val NFC_PWD = "pwd"
        const val NFC_DATA = "data"
        const val ISO14443_AB = 0
        const val EMV_AB = 1
        const val ONLY_A = 2
        const val ONLY_B = 3
        const val ONLY_M = 4
        private const val TIMEOUT_LIMIT_IN_SECONDS = 10
        private const val SLOTS_SIZE = 64
        private const val NFC_FINAL_SLOT = 63
        private const val serialVersionUID = 1L
    }

    var typeCard: Int = ONLY_M
    var timeOutRead: Int = TIMEOUT_LIMIT_IN_SECONDS
    var startSlot: Int = 1
    var endSlot: Int = NFC_FINAL_SLOT
    /**
     * The lambda runs once per index, so each slot gets its own map and arrays, and editing one
     * slot never changes another.
     */
    var slots = Array(SLOTS_SIZE) { hashMapOf(NFC_PWD to byteArrayOf(255.toByte(), 255.toByte(),255.toByte(), 255.toByte(), 255.toByte(), 255.toByte()), NFC_DATA to byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)) }
}
