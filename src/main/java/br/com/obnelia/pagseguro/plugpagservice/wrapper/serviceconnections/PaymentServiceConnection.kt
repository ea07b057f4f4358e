/*
 * Maps the extras of the post-operation broadcast of a payment onto a ValraLioTransactionResult
 * and stores it as result, for the blocking flow that SynchronousServiceConnection provides. The
 * event and printer listeners are only handed to that base class. An intent with another action,
 * or a message whose obj is not an Intent, is ignored and leaves result untouched.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toCardIssuerNationality

open class PaymentServiceConnection(
    message: Message,
    listener: ValraLioEventListener? = null,
    printerListener: ValraLioPrinterListener? = null
) : SynchronousServiceConnection<ValraLioTransactionResult>(message, listener, printerListener) {

    companion object {

        /**
         * Creates the connection with the same null listener defaults as the constructor.
         */
        fun newInstance(
            message: Message,
            listener: ValraLioEventListener? = null,
            printerListener: ValraLioPrinterListener? = null
        ): PaymentServiceConnection {
            return PaymentServiceConnection(message, listener, printerListener)
        }
    }

    /**
     * The safe cast makes a null message or a non-Intent obj a no-op here, instead of a thrown
     * cast.
     */
    override fun handleMessage(message: Message?) {
        (message?.obj as? Intent)?.let { intent ->
            if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
                Logger.log("[${javaClass.simpleName}] Decrementing latch")

                // With null extras every string field and originalAmount are null, while result,
                // paymentType and userRegistered fall back to 0.
                val bundle = intent.extras

                val valraLioTransactionResult = ValraLioTransactionResult(
                    message = bundle?.getString("PP_MESSAGE"),
                    errorCode = bundle?.getString("PP_ERROR_CODE"),
                    transactionCode = bundle?.getString("PP_TRANSACTION_CODE"),
                    transactionId = bundle?.getString("PP_TRANSACTION_ID"),
                    date = bundle?.getString("PP_DATE"),
                    time = bundle?.getString("PP_TIME"),
                    hostNsu = bundle?.getString("PP_HOST_NSU"),
                    cardBrand = bundle?.getString("PP_CARD_BRAND"),
                    bin = bundle?.getString("PP_CARD_BIN"),
                    holder = bundle?.getString("PP_CARD_HOLDER"),
                    userReference = bundle?.getString("PP_USER_REFERENCE"),
                    terminalSerialNumber = bundle?.getString("PP_TERMINAL_SN"),
                    amount = bundle?.getString("PP_AMOUNT"),
                    availableBalance = bundle?.getString("PP_ACCOUNT_BALANCE"),
                    cardApplication = bundle?.getString("PP_CARD_APPLICATION"),
                    label = bundle?.getString("PP_LABEL"),
                    holderName = bundle?.getString("PP_CARD_HOLDER_NAME"),
                    extendedHolderName = bundle?.getString("PP_CARD_HOLDER_NAME_EXT"),
                    cardIssuerNationality = bundle?.getInt("PP_CARD_ISSUER_NATIONALITY")
                        .toCardIssuerNationality(),
                    result = bundle?.getInt("PP_RESULT") ?: 0,
                    readerModel = bundle?.getString("PP_READER_MODEL"),
                    nsu = bundle?.getString("PP_NSU"),
                    autoCode = bundle?.getString("PP_AUTO_CODE"),
                    installments = bundle?.getChar("PP_INSTALLMENTS")?.code,
                    originalAmount = bundle?.getInt("PP_ORIGINAL_AMOUNT"),
                    buyerName = bundle?.getString("PP_BUYER_NAME"),
                    paymentType = bundle?.getString("PP_PAYMENT_TYPE", "0")?.toInt() ?: 0,
                    typeTransaction = bundle?.getString("PP_TYPE_TRANSACTION"),
                    appIdentification = bundle?.getString("PP_APP_IDENTIFICATION"),
                    cardHash = bundle?.getString("PP_CARD_HASH"),
                    preAutoDueDate = bundle?.getString("PRE_AUTO_DUE_DATE"),
                    preAutoOriginalAmount = bundle?.getString("PP_PRE_AUTO_ORIGINAL_AMOUNT"),
                    userRegistered = (bundle?.getInt("PP_USER_REGISTERED") ?: 0),
                    accumulatedValue = bundle?.getString("PP_ACCUMULATED_VALUE"),
                    consumerIdentification = bundle?.getString("PP_CONSUMER_IDENTIFICATION"),
                    currentBalance = bundle?.getString("PP_CURRENT_BALANCE"),
                    consumerPhoneNumber = bundle?.getString("PP_CONSUMER_PHONE_NUMBER"),
                    clubePagScreensIds = bundle?.getString("PP_DYNAMIC_MSG_LIST_DATA"),
                    partialPayPartiallyAuthorizedAmount = bundle?.getString("PP_PARTIAL_PAY_AUTHORIZED_AMOUNT"),
                    partialPayRemainingAmount = bundle?.getString("PP_PARTIAL_PAY_REMAINING_AMOUNT"),
                    pixTxIdCode = bundle?.getString("PP_PIX_TX_ID_CODE", "")
                )

                result = valraLioTransactionResult
            }
        }
    }
}
