/*
 * Turns the post-operation broadcast that carries NFC card information into a
 * ValraLioNFCInfosResult, which the caller blocked in the inherited await then reads; an intent
 * with any other action leaves result unset.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResult

internal open class NFCInfosServiceConnection(
    message: Message
) : NFCSynchronousServiceConnection<ValraLioNFCInfosResult>(message) {

    override fun handleMessage(message: Message?) {
        // A null message, or an obj that is not an Intent, makes this cast throw.
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[${javaClass.simpleName}] Decrementing latch")

            // When the intent has no extras, an empty Bundle stands in, so the int and byte fields
            // read 0 and the array and serial number read null.
            val bundle = (intent.extras ?: Bundle())

            result =
                ValraLioNFCInfosResult(
                    result = bundle.getInt("PP_NFC_RESULT"),
                    cardType = bundle.getByte("PP_NFC_CARD_TYPE"),
                    cid = bundle.getByte("PP_NFC_CID"),
                    other = bundle.getByteArray("PP_NFC_OTHER"),
                    serialNumber = bundle.getSerializable("PP_NFC_CARD_SERIAL_NUMBER")
                )
        }
    }
}
