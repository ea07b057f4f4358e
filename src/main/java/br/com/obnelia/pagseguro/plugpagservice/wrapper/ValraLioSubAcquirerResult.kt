package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Result classes
 */
class ValraLioSubAcquirerResult(
    val name: String,
    val address: String,
    val city: String,
    val uf: String,
    val country: String,
    val zipCode: String,
    val mcc: String,
    val cnpjCpf: String,
    val docType: String,
    val telephone: String,
    val fullName: String,
    val merchantId: String
) : Serializable {
    /**
     * The result carries the same fields as ValraLioSubAcquirerData but runs no validation, so it
     * can hold blank or over-long values.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
