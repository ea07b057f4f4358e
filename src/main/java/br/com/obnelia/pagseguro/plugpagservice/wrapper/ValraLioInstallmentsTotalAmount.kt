/*
 * Serializable holder for a replaceable list of installment options; the list starts empty and,
 * being non-null, is never null.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable
import java.util.ArrayList

class ValraLioInstallmentsTotalAmount : Serializable {
    var valraLioInstallment: List<ValraLioInstallment> = ArrayList()

    companion object {
        private const val serialVersionUID = 1L
    }
}
