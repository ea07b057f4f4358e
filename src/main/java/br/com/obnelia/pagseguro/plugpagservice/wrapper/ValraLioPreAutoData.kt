/*
 * Parcelable pre-authorization request holding amount, installment plan, reference and receipt
 * flag, so writeToParcel and createFromParcel must use the same field order.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

data class ValraLioPreAutoData (
    val amount: Int? = 0,
    val installmentType: Int = 0,
    val installments: Int = 0,
    val userReference: String? = "",
    val printReceipt: Boolean? = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable amount and printReceipt each get a 1/0 presence flag before their value, so
        // null comes back as null rather than 0 or false.
        amount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeInt(installmentType)
        parcel.writeInt(installments)
        parcel.writeString(userReference)

        printReceipt?.let {
            parcel.writeInt(1)
            // The Boolean is stored as 1 or 0, and reading treats any nonzero value as true.
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    /**
     * Returns only the class name, replacing the generated data-class string, so amount and
     * reference never show up in it.
     */
    override fun toString(): String {
        return ValraLioPreAutoData::class.java.simpleName
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ValraLioPreAutoData> {
        override fun createFromParcel(parcel: Parcel): ValraLioPreAutoData {
            return ValraLioPreAutoData (
                amount = if (parcel.readInt() == 0) null else parcel.readInt(),
                installmentType = parcel.readInt(),
                installments = parcel.readInt(),
                userReference = parcel.readString(),
                printReceipt = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ValraLioPreAutoData?> {
            return arrayOfNulls(size)
        }
    }
}
