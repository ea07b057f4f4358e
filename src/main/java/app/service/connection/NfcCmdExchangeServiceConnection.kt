/*
 * Reads the reply to an NFC command exchange and stores the returned bytes as an
 * NfcCmdExchangeResult, or stores a CodedException when the reply carries an error code. The latch
 * is released afterwards by onPostOperation.
 */
package app.service.connection

import android.content.Intent
import android.os.Bundle
import android.os.Message
import result.NfcCmdExchangeResult
import valralio.Logger

open class NfcCmdExchangeServiceConnection(message: Message) : SynchronousServiceConnection(message) {

    override fun handleOperationResult(message: Message) {
        val intent = message.obj as? Intent
        if (intent != null && intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[NFCCmdExchangeServiceConnection] Decrementing latch")
            val extras = intent.extras

            if (extras == null) {
                Logger.log("NFCCmdExchangeServiceConnection - [Error] empty intent")
            }

            if (hasErrorCode(extras ?: Bundle())) {
                storeResponse(extras ?: Bundle())
                return
            }

            val result = parseNfcCmdExchange(extras ?: Bundle())
            setResult(result)
        }
    }

    fun parseNfcCmdExchange(bundle: Bundle): NfcCmdExchangeResult {

        // The byte array is null when the reply has no PP_CMD_EXCHANGE_BYTE_ARRAY entry. This
        // includes the case where extras was missing and an empty bundle was used.
        return NfcCmdExchangeResult(
            cmdExchangeResult = bundle.getByteArray("PP_CMD_EXCHANGE_BYTE_ARRAY")
        )
    }
}
