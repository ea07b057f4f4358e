// Plain stand-in of a contactless memory card held to the terminal's reader, shared by the NFC service stand-ins.
package stubs.nfc

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData

/**
 * A card of 64 slots, each a password (6 bytes, all 0xFF at first) and data (16 zero bytes at
 * first), keyed by [ValraLioNearFieldCardData.NFC_PWD] and [ValraLioNearFieldCardData.NFC_DATA].
 * [present] says whether the card is in the field; tests take it away or put it back.
 */
class NfcCard(var serialNumber: ByteArray = byteArrayOf(0x04, 0x1A, 0x2B, 0x3C)) {
    var present = true
    val slots: Array<HashMap<String, ByteArray>> = ValraLioNearFieldCardData().slots

    fun password(slot: Int): ByteArray = slots[slot].getValue(ValraLioNearFieldCardData.NFC_PWD)

    fun data(slot: Int): ByteArray = slots[slot].getValue(ValraLioNearFieldCardData.NFC_DATA)

    fun write(slot: Int, data: ByteArray) {
        slots[slot][ValraLioNearFieldCardData.NFC_DATA] = data.copyOf(16)
    }

    /** True when [password] opens [slot]. */
    fun authenticate(slot: Int, password: ByteArray): Boolean = password(slot).contentEquals(password)
}
