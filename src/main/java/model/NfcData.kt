package model

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldRemoveCardType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.EM1KeyType

/**
 * Authentication of a slot on the card of [cardType], waiting for it as long as the caller asks.
 */
class NfcAuthData(val cardType: Int, val startSlot: Byte, val passwordSlots: ByteArray, val keyType: EM1KeyType)

/**
 * Authentication of a slot on the card with [serialNumber], without waiting for a card.
 */
class NfcSerialAuthData(
    val startSlot: Byte,
    val passwordSlots: ByteArray,
    val keyType: EM1KeyType,
    val serialNumber: ByteArray
)

/**
 * A range of slots to read, or to write with the slots' data.
 */
class NfcReadCardData(
    val startSlot: Int,
    val endSlot: Int,
    val timeout: Int,
    val slots: Array<HashMap<String, ByteArray>>
)

/**
 * One slot's data to write.
 */
class NfcWriteCardData(val startSlot: Int, val slots: ByteArray, val timeout: Int)

/**
 * How to wait for the card with [cid] to leave the field.
 */
class NfcDetectRemoveData(val removeType: ValraLioNearFieldRemoveCardType, val cid: Byte)
