/*
 * Maps the fields of a payment's post-operation reply, key by key, into a
 * ValraLioMobTransactionResult, and leaves the result unchanged for any other action. Both the
 * event listener and the printer listener are passed to the base connection. The class is open, so
 * subclasses inherit this mapping.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioMobTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener

/**
 * Either listener may be null; both are passed unchanged to SynchronousServiceConnection.
 */
internal open class MobPaymentServiceConnection(message: Message,
                                                listener: ValraLioEventListener?,
                                                printerListener: ValraLioPrinterListener?) : SynchronousServiceConnection<ValraLioMobTransactionResult>(message,listener,printerListener) {
    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            // javaClass names the runtime class, so a subclass's own name appears in the log.
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))
            // Every getter is called through a safe call. With null extras, each string field is
            // null, PP_RESULT becomes -1, and the installments and original-amount fields are
            // null. With extras present but a key absent, getString gives null, getInt gives 0,
            // and getChar gives the zero char, so installments becomes 0.
            val bundle = intent.extras
            // Arguments are positional, so their order must match the ValraLioMobTransactionResult
            // constructor.
            result = ValraLioMobTransactionResult(
                    bundle?.getString("PP_MESSAGE"),
                    bundle?.getString("PP_ERROR_CODE"),
                    bundle?.getString("PP_TRANSACTION_CODE"),
                    bundle?.getString("PP_TRANSACTION_ID"),
                    bundle?.getString("PP_DATE"),
                    bundle?.getString("PP_TIME"),
                    bundle?.getString("PP_HOST_NSU"),
                    bundle?.getString("PP_CARD_BRAND"),
                    bundle?.getString("PP_CARD_BIN"),
                    bundle?.getString("PP_CARD_HOLDER"),
                    bundle?.getString("PP_USER_REFERENCE"),
                    bundle?.getString("PP_TERMINAL_SN"),
                    bundle?.getString("PP_AMOUNT"),
                    bundle?.getString("PP_ACCOUNT_BALANCE"),
                    bundle?.getString("PP_CARD_APPLICATION"),
                    bundle?.getString("PP_LABEL"),
                    bundle?.getString("PP_CARD_HOLDER_NAME"),
                    bundle?.getString("PP_CARD_HOLDER_NAME_EXT"),
                    bundle?.getString("CARRIER_NAME"),
                    bundle?.getString("PP_MOBILE_NUMBER"),
                    bundle?.getString("PP_PAYMENT_TYPE"),
                    bundle?.getInt("PP_RESULT") ?: -1,
                    bundle?.getString("PP_READER_MODEL"),
                    bundle?.getString("PP_NSU"),
                    bundle?.getString("PP_AUTO_CODE"),
                    bundle?.getChar("PP_INSTALLMENTS")?.toInt(),
                    bundle?.getInt("PP_ORIGINAL_AMOUNT"),
                    bundle?.getString("PP_CARD_HASH")
            )

        }
    }
}
