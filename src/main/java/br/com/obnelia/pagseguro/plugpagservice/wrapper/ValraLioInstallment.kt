/*
 * Holds one serializable installment option: the number of installments, the amount of each, and
 * the total.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class ValraLioInstallment(val quantity: Int,
                              val amount: Int,
                              val total: Int) : Serializable {
    /**
     * Wraps the text in literal quotes, so quantity 3, amount 500 and total 1500 gives
     * "3x500=1500" with the quote characters included.
     */
    override fun toString(): String = "\"${quantity}x$amount=$total\""

    companion object {
        private const val serialVersionUID = -761894963817014314L
    }
}
