/*
 * Serializable, immutable record of one transaction outcome, carrying status and error details,
 * identifiers, date and time, card and holder data, amounts and installments as separate fields.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Every property except result is nullable, so readers must handle absent values. Amounts and
 * balance are kept as strings and are not parsed, while installments and originalAmount are
 * nullable Ints. Being a data class, equals, hashCode and copy cover all 28 properties.
 */
data class ValraLioMobTransactionResult(val message: String?,
                                       val errorCode: String?,
                                       val transactionCode: String?,
                                       val transactionId: String?,
                                       val date: String?,
                                       val time: String?,
                                       val hostNsu: String?,
                                       val cardBrand: String?,
                                       val bin: String?,
                                       val holder: String?,
                                       val userReference: String?,
                                       val terminalSerialNumber: String?,
                                       val amount: String?,
                                       val availableBalance: String?,
                                       val cardApplication: String?,
                                       val label: String?,
                                       val holderName: String?,
                                       val extendedHolderName: String?,
                                       val carrier: String?,
                                       val phoneNumber: String?,
                                       val paymentType: String?,
                                       val result: Int,
                                       val readerModel: String?,
                                       val nsu: String?,
                                       val autoCode: String?,
                                       val installments: Int?,
                                       val originalAmount: Int?,
                                       val cardHash: String?) : Serializable
{
    // Java serialization compares this ID when reading an object, and a mismatch makes
    // deserialization fail with InvalidClassException.
    companion object {
        private const val serialVersionUID = 1L
    }
}
