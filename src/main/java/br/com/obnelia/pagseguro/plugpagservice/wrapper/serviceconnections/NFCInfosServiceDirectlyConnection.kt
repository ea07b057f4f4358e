/*
 * Reads the post-operation broadcast of an NFC card-information request into either a
 * ValraLioNFCInfosResultDirectly or a ValraLioException, for the blocking flow that
 * SynchronousServiceConnection provides.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

internal open class NFCInfosServiceDirectlyConnection(
    message: Message
) : SynchronousServiceConnection<ValraLioNFCInfosResultDirectly>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[${javaClass.simpleName}] Decrementing latch")

            val bundle = intent.extras

            // The presence of the PP_ERROR_CODE key alone selects the error path, even when its
            // value is null; a missing message or code becomes an empty string.
            if (bundle != null && bundle.containsKey("PP_ERROR_CODE")) {
                val errorMessage = bundle.getString("PP_MESSAGE") ?: ""
                val errorCode = bundle.getString("PP_ERROR_CODE") ?: ""

                exception = ValraLioException(errorMessage, errorCode)
            } else {
                // A null bundle gives a result, card type and cid of 0 and empty arrays, so no
                // field is null; unlike NFCInfosServiceConnection, the serial number is read here
                // as a byte array.
                val result = ValraLioNFCInfosResultDirectly(
                    result = bundle?.getInt("PP_NFC_RESULT") ?: 0,
                    cardType = bundle?.getByte("PP_NFC_CARD_TYPE") ?: 0,
                    cid = bundle?.getByte("PP_NFC_CID") ?: 0,
                    other = bundle?.getByteArray("PP_NFC_OTHER") ?: ByteArray(0),
                    serialNumber = bundle?.getByteArray("PP_NFC_CARD_SERIAL_NUMBER") ?: ByteArray(0)
                )

                this.result = result
            }
        }
    }
}
