package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * This class wraps parameters needed to perform void operation.
 *
 * @param transactionCode It is the transaction code provided in the result
 * of a payment with [ValraLio.doPayment] and represents the code that was
 * returned when the transaction has been confirmed.
 *
 * @param transactionId It is the transaction identifier provided when the
 * payment has been made, represents the code that was returned when the
 * payment has been made.
 *
 * @param printReceipt It is the boolean to enable/disable
 * the management of the printing of the receipt by ValraLioService.
 *
 * @param voidType It is the void type that can be
 * a card payment (ValraLio.VOID_PAYMENT) or a QR code payment (ValraLio.VOID_QRCODE).
 */
data class ValraLioVoidData(
        val transactionCode: String,
        val transactionId: String,
        val printReceipt: Boolean = false,
        val voidType: Int = ValraLio.VOID_PAYMENT
):Serializable {
    /**
     * This overload lets Java callers pass two or three arguments and always sets voidType to
     * VOID_PAYMENT, the same value as the primary default.
     */
    constructor(
            transactionCode: String,
            transactionId: String,
            printReceipt: Boolean = false
    ) : this(transactionCode, transactionId, printReceipt, ValraLio.VOID_PAYMENT)

    /**
     * The fixed serialVersionUID lets serialized void data be read back by builds whose field
     * layout is compatible.
     */
    private companion object {
        private const val serialVersionUID = 1L
    }
}
