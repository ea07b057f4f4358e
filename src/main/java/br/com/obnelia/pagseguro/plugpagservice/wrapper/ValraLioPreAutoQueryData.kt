/*
 * Carries a pre-authorization query, with card data plus the original transaction's date and code,
 * through a Parcel. The write order and read order must match field for field, and only amount is
 * nullable, with a presence flag before it.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

data class ValraLioPreAutoQueryData(
    val amount: Int? = 0,
    val installmentType: Int = 0,
    val installments: Int = 0,
    val pan: String = "",
    val securityCode: String = "",
    val expirationDate: String = "",
    val transactionDate: String = "",
    val transactionCode: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes a single 0; a value writes 1 and then the amount.
        if (amount == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeInt(installmentType)
        parcel.writeInt(installments)
        parcel.writeString(pan)
        parcel.writeString(securityCode)
        parcel.writeString(expirationDate)
        parcel.writeString(transactionDate)
        parcel.writeString(transactionCode)
    }

    override fun toString(): String {
        // Gives just the class name, so field values stay out of string output.
        return ValraLioPreAutoQueryData::class.java.simpleName
    }

    companion object CREATOR : Parcelable.Creator<ValraLioPreAutoQueryData> {
        /**
         * Mirrors writeToParcel: a 0 flag means a null amount and no value is read. Each string is
         * asserted non-null, so a null slot throws.
         */
        override fun createFromParcel(parcel: Parcel) = ValraLioPreAutoQueryData(
            amount = if (parcel.readInt() == 0) null else parcel.readInt(),
            installmentType = parcel.readInt(),
            installments = parcel.readInt(),
            pan = parcel.readString()!!,
            securityCode = parcel.readString()!!,
            expirationDate = parcel.readString()!!,
            transactionDate = parcel.readString()!!,
            transactionCode = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ValraLioPreAutoQueryData>(size)
    }
}
