/*
 * Carries a technician activation record as mutable nullable fields, each defaulting to empty or
 * 0, and moves it across Android Parcels. writeToParcel writes the fields in one fixed order, and
 * Creator.createFromParcel reads them back in that same order, so the two must change together.
 * CREATOR exposes the Creator through the static field that Android's Parcelable lookup uses.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

data class ValraLioTechActivation(
    var simCard: String? = "",
    var commType: String? = "",
    var operatorName: String? = "",
    var technicianName: String? = "",
    var serviceOrderNumber: String? = "",
    var dateTime: String? = "",
    var result: Int? = 0,
    var errorCode: String? = "",
    var errorMessage: String? = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(simCard)
        parcel.writeString(commType)
        parcel.writeString(operatorName)
        parcel.writeString(technicianName)
        parcel.writeString(serviceOrderNumber)
        parcel.writeString(dateTime)
        // presence flag followed by the value when result is set
        val result = this.result
        // A 0 or 1 flag comes before result, so a null result survives the round trip as distinct
        // from 0; createFromParcel reads the second int only when the flag is nonzero.
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(result)
        }
        parcel.writeString(errorCode)
        parcel.writeString(errorMessage)
    }

    class Creator : Parcelable.Creator<ValraLioTechActivation> {
        /**
         * The read order here mirrors writeToParcel; moving one read shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel) = ValraLioTechActivation(
            simCard = parcel.readString(),
            commType = parcel.readString(),
            operatorName = parcel.readString(),
            technicianName = parcel.readString(),
            serviceOrderNumber = parcel.readString(),
            dateTime = parcel.readString(),
            result = if (parcel.readInt() == 0) null else parcel.readInt(),
            errorCode = parcel.readString(),
            errorMessage = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<ValraLioTechActivation>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValraLioTechActivation> = Creator()
    }
}
