package result

import java.io.Serializable

/**
 * The bytes the card answered to a command.
 */
class NfcCmdExchangeResult(val cmdExchangeResult: ByteArray?)

/**
 * A card found in the field: its type, id, other bytes and serial number.
 */
class NfcResult(
    val result: Int,
    val cardType: Byte,
    val cid: Byte,
    val other: ByteArray?,
    val cardSerialNumber: Serializable?
)

/**
 * Slots read from or written to the card; [result] is the service's code, 0 for success.
 */
class NfcSlotsResult(val startSlot: Int, val endSlot: Int, val slots: Array<HashMap<*, *>>, val result: Int)
