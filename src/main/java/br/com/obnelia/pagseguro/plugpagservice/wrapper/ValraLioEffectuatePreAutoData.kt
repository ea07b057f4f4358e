/*
 * Carries an amount, a user reference, a receipt flag and transaction identifiers through an
 * Android Parcel, reading fields back in the order they were written.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

data class ValraLioEffectuatePreAutoData(
    val amount: Int = 0,
    val userReference: String? = "",
    val printReceipt: Boolean = false,
    val transactionId: String? = "",
    val transactionCode: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeString(userReference)
        // Stored as 1 or 0 and read back with != 0, so any nonzero int reads as true.
        parcel.writeInt(if (printReceipt) 1 else 0)
        parcel.writeString(transactionId)
        parcel.writeString(transactionCode)
    }

    companion object CREATOR : Parcelable.Creator<ValraLioEffectuatePreAutoData> {
        override fun createFromParcel(parcel: Parcel): ValraLioEffectuatePreAutoData {
            return ValraLioEffectuatePreAutoData(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ValraLioEffectuatePreAutoData?> {
            return arrayOfNulls(size)
        }
    }

}
