/*
 * Reads the reply to an NFC card information request into an NfcResult, or records a
 * CodedException when the reply holds an error code, before onPostOperation releases the waiting
 * caller.
 */
package app.service.connection

import android.content.Intent
import android.os.Bundle
import android.os.Message
import result.NfcResult
import valralio.Logger

class NfcInfosServiceConnection(message: Message) : SynchronousServiceConnection(message) {

    override fun handleOperationResult(message: Message) {
        val intent = message.obj as? Intent
        if (intent != null && intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[NFCInfosServiceConnection] Decrementing latch")
            val extras = intent.extras

            if (extras == null) {
                Logger.log("NFCInfosServiceConnection - [Error] empty intent")
            }

            if (hasErrorCode(extras ?: Bundle())) {
                storeResponse(extras ?: Bundle())
                return
            }

            val result = parseNfcInfo(extras ?: Bundle())
            setResult(result)
        }
    }

    fun parseNfcInfo(bundle: Bundle): NfcResult {

        // Absent keys give defaults rather than failures: result, cardType and cid become 0, while
        // other and cardSerialNumber become null, so an empty bundle yields only zero and null
        // fields.
        return NfcResult(
            result = bundle.getInt("PP_NFC_RESULT"),
            cardType = bundle.getByte("PP_NFC_CARD_TYPE"),
            cid = bundle.getByte("PP_NFC_CID"),
            other = bundle.getByteArray("PP_NFC_OTHER"),
            cardSerialNumber = bundle.getSerializable("PP_NFC_CARD_SERIAL_NUMBER")
        )
    }

}
