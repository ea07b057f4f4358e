/*
 * Carries an activation outcome, a numeric result plus error code and message, across Android
 * Parcels, so writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

class ValraLioPagBankActivationResult(var result: Int? = 0,
                                     var errorCode: String? = "",
                                     var errorMessage: String? = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable result is written as a 1/0 presence flag, followed by the value only when
        // present, so null survives the round trip: result 5 writes 1 then 5, while null writes
        // just 0.
        result?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(errorCode)
        parcel.writeString(errorMessage)
    }

    companion object CREATOR : Parcelable.Creator<ValraLioPagBankActivationResult> {
        override fun createFromParcel(parcel: Parcel): ValraLioPagBankActivationResult {
            return ValraLioPagBankActivationResult(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ValraLioPagBankActivationResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
