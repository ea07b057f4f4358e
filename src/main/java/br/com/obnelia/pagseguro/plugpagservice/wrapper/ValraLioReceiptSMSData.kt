/*
 * Pairs a phone number with a transaction code; both fields are compared for equality, and neither
 * is validated.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class ValraLioReceiptSMSData (
        val phoneNumber: String,
        val transactionCode: String
)
