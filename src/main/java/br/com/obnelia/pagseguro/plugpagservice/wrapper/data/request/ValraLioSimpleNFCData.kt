/*
 * Builds card data for exactly one slot.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData

/**
 * Simpler form of [ValraLioNearFieldCardData] that targets a single slot.
 */
class ValraLioSimpleNFCData constructor(
    var cardType: Int,
    var slot: Int,
    var value: ByteArray = byteArrayOf(),
) : ValraLioNearFieldCardData() {
    /**
     * Setting start and end to the same slot limits the range to that slot, and value is stored
     * there under NFC_DATA.
     */
    init {
        this.typeCard = cardType
        this.startSlot = slot
        this.endSlot = slot
        this.slots[this.startSlot].put(NFC_DATA, value)
    }
}
