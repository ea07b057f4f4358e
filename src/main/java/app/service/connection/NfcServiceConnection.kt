/*
 * Reads the reply to an NFC slot request into an NfcSlotsResult that holds the start and end slot,
 * the slot maps and a result code. When the reply carries an error code it stores a CodedException
 * instead. The class is open, and its result is set before onPostOperation counts down the latch.
 */
package app.service.connection

import android.content.Intent
import android.os.Bundle
import android.os.Message
import result.NfcSlotsResult
import valralio.Logger
import java.util.HashMap

open class NfcServiceConnection(message: Message) : SynchronousServiceConnection(message) {

    override fun handleOperationResult(message: Message) {
        val intent = message.obj as? Intent
        if (intent != null && intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[NFCServiceConnection] Decrementing latch")
            val extras = intent.extras

            if (extras == null) {
                Logger.log("NFCServiceConnection - [Error] empty intent")
            }

            if (hasErrorCode(extras ?: Bundle())) {
                storeResponse(extras ?: Bundle())
                return
            }

            val result = parseNfcSlots(extras ?: Bundle())
            setResult(result)
        }
    }

    fun parseNfcSlots(bundle: Bundle): NfcSlotsResult {

        val startSlot = bundle.getInt("PP_NFC_START_SLOT")
        val endSlot = bundle.getInt("PP_NFC_END_SLOT")
        // A missing entry, or a value that is not an array of HashMap, falls back to an empty
        // array. Missing slot numbers read as 0.
        val slots =
            bundle.getSerializable("PP_NFC_SLOTS") as? Array<HashMap<*, *>> ?: arrayOf()
        // The result comes from the NFC result key, not from the size of the slot array.
        val result = bundle.getInt("PP_NFC_RESULT")

        return NfcSlotsResult(startSlot, endSlot, slots, result)
    }
}
