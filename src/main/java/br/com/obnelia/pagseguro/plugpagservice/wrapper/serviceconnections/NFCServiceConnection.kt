/*
 * Collects the outcome of an NFC slot operation from the post-operation broadcast into a
 * ValraLioNFCResult and, when given, passes each post-operation event on to a second connection.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult

internal open class NFCServiceConnection(
    message: Message,
    private val nfcServiceConnection: BaseServiceConnection? = null
) : NFCSynchronousServiceConnection<ValraLioNFCResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[${javaClass.simpleName}] Decrementing latch")

            val bundle = intent.extras ?: Bundle()

            result = ValraLioNFCResult(
                startSlot = bundle.getInt("PP_NFC_START_SLOT"),
                endSlot = bundle.getInt("PP_NFC_END_SLOT"),
                slots = (bundle.getSerializable("PP_NFC_SLOTS") as? Array<HashMap<String, ByteArray>>)
                    ?: arrayOf(),
                result = bundle.getInt("PP_NFC_RESULT")
            )
        }
    }

    override fun onPostOperation(message: Message?) {
        // The super call counts the latch down first, so the waiting caller can resume before the
        // nested connection is notified.
        super.onPostOperation(message)
        nfcServiceConnection?.onPostOperation(message)
    }
}
