/*
 * Immutable, Serializable payment request holding type, amount, installment plan, an optional
 * reference, and receipt, partial-pay and carne flags.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class ValraLioPaymentData(
    val type: Int,
    val amount: Int,
    val installmentType: Int,
    val installments: Int,
    val userReference: String?,
    val printReceipt: Boolean,
    val partialPay: Boolean,
    val isCarne: Boolean
) : Serializable {

    /**
     * The shorter constructors fill every omitted trailing Boolean with false, so printReceipt,
     * partialPay and isCarne default to off.
     */
    constructor(
        type: Int,
        amount: Int,
        installmentType: Int,
        installments: Int,
        userReference: String?,
        printReceipt: Boolean
    ) : this(type, amount, installmentType, installments, userReference, printReceipt, false, false)

    constructor(
        type: Int,
        amount: Int,
        installmentType: Int,
        installments: Int,
        userReference: String?
    ) : this(type, amount, installmentType, installments, userReference, false, false, false)

    companion object {
        private const val serialVersionUID = 1L
    }
}
