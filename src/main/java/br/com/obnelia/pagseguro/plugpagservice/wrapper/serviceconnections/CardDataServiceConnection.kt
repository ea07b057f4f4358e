/*
 * Reads card details from the post-operation reply of a card-data request into a
 * ValraLioCardInfoResult, and leaves the result unset for any other action.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCardInfoResult

internal class CardDataServiceConnection(message: Message) : SynchronousServiceConnection<ValraLioCardInfoResult>(message) {
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", CardDataServiceConnection::class.java.simpleName))
            // extras may be null, and then every field of the result is null instead of a default
            // value.
            val bundle = intent.extras
            // The arguments are positional, so their order must match the ValraLioCardInfoResult
            // constructor. PP_CARD_HOLDER and PP_CARD_CARD_HOLDER are separate keys.
            result = ValraLioCardInfoResult(
                    bundle?.getString("PP_RESULT"),
                    bundle?.getString("PP_MESSAGE"),
                    bundle?.getString("PP_CARD_BIN"),
                    bundle?.getString("PP_CARD_HOLDER"),
                    bundle?.getString("PP_CARD_CARD_HOLDER"))
        }
    }

    companion object {
        fun newInstance(message: Message): CardDataServiceConnection {
            return CardDataServiceConnection(message)
        }
    }
}
