/*
 * Carries a pre-authorization request made with keyed card data between Android processes as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order,
 * and the nullable amount and printReceipt each get a presence flag before them.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

data class ValraLioPreAutoKeyingData(
    val amount: Int? = 0,
    val installmentType: Int = 0,
    val installments: Int = 0,
    val userReference: String? = "",
    val printReceipt: Boolean? = false,
    val pan: String = "",
    val securityCode: String = "",
    val expirationDate: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A lone 0 marks null; otherwise a 1 comes before the value, so an amount of 500 is
        // written as 1, 500.
        if (amount == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeInt(installmentType)
        parcel.writeInt(installments)
        parcel.writeString(userReference)
        if (printReceipt == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The boolean goes into the parcel as an int, 1 for true and 0 for false.
            parcel.writeInt(if (printReceipt) 1 else 0)
        }
        parcel.writeString(pan)
        parcel.writeString(securityCode)
        parcel.writeString(expirationDate)
    }
    override fun toString(): String {
        // Only the class name is returned, so toString never shows field values such as pan or
        // securityCode.
        return ValraLioPreAutoKeyingData::class.java.simpleName
    }

    companion object CREATOR : Parcelable.Creator<ValraLioPreAutoKeyingData> {
        /**
         * Reads in write order. A leading 0 gives null and reads no value after it, and the
         * non-null assertions throw if a string slot holds null.
         */
        override fun createFromParcel(parcel: Parcel) = ValraLioPreAutoKeyingData(
            amount = if (parcel.readInt() == 0) null else parcel.readInt(),
            installmentType = parcel.readInt(),
            installments = parcel.readInt(),
            userReference = parcel.readString(),
            printReceipt = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            pan = parcel.readString()!!,
            securityCode = parcel.readString()!!,
            expirationDate = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ValraLioPreAutoKeyingData>(size)
    }
}
