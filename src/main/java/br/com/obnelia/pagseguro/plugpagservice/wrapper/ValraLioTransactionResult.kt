/*
 * Carries the fields of one transaction result as an immutable value and moves it between Android
 * components through a Parcel. writeToParcel flattens the fields in declaration order, and
 * Creator.createFromParcel rebuilds the object by reading them back in that same order as
 * positional constructor arguments. Parcel data carries no field names, so the two methods share
 * one layout. Any field added, removed or reordered must change in both, or every later value
 * lands in the wrong field. The static CREATOR is what Android uses to unparcel the type.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property except userRegistered is nullable and has a default, so callers can build partial
 * results by name. Defaults apply only when an argument is omitted, so a null read from a Parcel
 * stays null rather than becoming an empty string or zero.
 */
data class ValraLioTransactionResult (
        val message: String? = "",
        val errorCode: String? = "",
        val transactionCode: String? = "",
        val transactionId: String? = "",
        val date: String? = "",
        val time: String? = "",
        val hostNsu: String? = "",
        val cardBrand: String? = "",
        val bin: String? = "",
        val holder: String? = "",
        val userReference: String? = "",
        val terminalSerialNumber: String? = "",
        val amount: String? = "",
        val availableBalance: String? = "",
        val cardApplication: String? = "",
        val label: String? = "",
        val holderName: String? = "",
        val extendedHolderName: String? = "",
        val cardIssuerNationality: CardIssuerNationality? = CardIssuerNationality.UNAVAILABLE,
        val result: Int? = 0,
        val readerModel: String? = "",
        val nsu: String? = "",
        val autoCode: String? = "",
        val installments: Int? = null,
        val originalAmount: Int? = 0,
        val buyerName: String? = "",
        val paymentType: Int? = 0,
        val typeTransaction: String? = "",
        val appIdentification: String? = "",
        val cardHash: String? = "",
        val preAutoDueDate: String? = "",
        val preAutoOriginalAmount: String? = "",
        val userRegistered: Int = 0,
        val accumulatedValue: String? = "",
        val consumerIdentification: String? = "",
        val currentBalance: String? = "",
        val consumerPhoneNumber: String? = "",
        val clubePagScreensIds: String? = "",
        val partialPayPartiallyAuthorizedAmount: String? = "",
        val partialPayRemainingAmount: String? = "",
        val pixTxIdCode: String? = ""
): Parcelable {

    // Strings go through writeString, which records null itself. Nullable enum and Int values are
    // preceded by a 1/0 presence flag because writeInt cannot encode null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(errorCode)
        parcel.writeString(transactionCode)
        parcel.writeString(transactionId)
        parcel.writeString(date)
        parcel.writeString(time)
        parcel.writeString(hostNsu)
        parcel.writeString(cardBrand)
        parcel.writeString(bin)
        parcel.writeString(holder)
        parcel.writeString(userReference)
        parcel.writeString(terminalSerialNumber)
        parcel.writeString(amount)
        parcel.writeString(availableBalance)
        parcel.writeString(cardApplication)
        parcel.writeString(label)
        parcel.writeString(holderName)
        parcel.writeString(extendedHolderName)
        // Example: UNAVAILABLE is written as the int 1 followed by its constant name. A null is
        // written as the single int 0 with no string after it.
        if (cardIssuerNationality == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The value is stored by name, so renaming a constant makes valueOf on the reading
            // side throw for data written with the old name.
            parcel.writeString(cardIssuerNationality.name)
        }

        // result defaults to 0 but may still be passed null, and the flag keeps null and 0
        // distinct after a round trip.
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(result)
        }

        parcel.writeString(readerModel)
        parcel.writeString(nsu)
        parcel.writeString(autoCode)
        // installments defaults to null, so the default case writes only the 0 flag.
        if (installments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(installments)
        }

        if (originalAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(originalAmount)
        }

        parcel.writeString(buyerName)
        if (paymentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentType)
        }

        parcel.writeString(typeTransaction)
        parcel.writeString(appIdentification)
        parcel.writeString(cardHash)
        parcel.writeString(preAutoDueDate)
        parcel.writeString(preAutoOriginalAmount)
        // userRegistered is non-nullable, so it is written with no flag and read back with a
        // single readInt.
        parcel.writeInt(userRegistered)
        parcel.writeString(accumulatedValue)
        parcel.writeString(consumerIdentification)
        parcel.writeString(currentBalance)
        parcel.writeString(consumerPhoneNumber)
        parcel.writeString(clubePagScreensIds)
        parcel.writeString(partialPayPartiallyAuthorizedAmount)
        parcel.writeString(partialPayRemainingAmount)
        // pixTxIdCode is last in both writer and reader, and any new field appended here must also
        // be appended at the end of createFromParcel.
        parcel.writeString(pixTxIdCode)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ValraLioTransactionResult> {
        override fun createFromParcel(parcel: Parcel): ValraLioTransactionResult {
            // The arguments must match the constructor order and the write order one for one: 18
            // strings, flagged nationality and result, 3 strings, flagged installments and
            // originalAmount, buyerName, flagged paymentType, 5 strings, the unflagged
            // userRegistered, then 8 strings. Each flag's readInt runs before its value read
            // because Kotlin evaluates arguments left to right.
            return ValraLioTransactionResult(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else CardIssuerNationality.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Returns an array of nulls for the caller to fill when reading arrays of this type.
         */
        override fun newArray(size: Int): Array<ValraLioTransactionResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValraLioTransactionResult> = Creator()
    }
}
