/*
 * Moves eight nullable string settings and an integer maxTimeShowPopup through an Android Parcel;
 * writeToParcel and createFromParcel must list fields in the same order, since Parcel reads are
 * positional.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

class ValraLioCustomPrinterLayout(
    var title: String? = null,
    var titleColor: String? = null,
    var confirmTextColor: String? = null,
    var cancelTextColor: String? = null,
    var windowBackgroundColor: String? = null,
    var buttonBackgroundColor: String? = null,
    var buttonBackgroundColorDisabled: String? = null,
    var sendSMSTextColor: String? = null,
    var maxTimeShowPopup: Int = 0
) : Parcelable {

    /**
     * Zero, since no field holds a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order here defines the parcel layout; a new field must be appended at the matching
        // position in both methods.
        parcel.writeString(title)
        parcel.writeString(titleColor)
        parcel.writeString(confirmTextColor)
        parcel.writeString(cancelTextColor)
        parcel.writeString(windowBackgroundColor)
        parcel.writeString(buttonBackgroundColor)
        parcel.writeString(buttonBackgroundColorDisabled)
        parcel.writeString(sendSMSTextColor)
        parcel.writeInt(maxTimeShowPopup)

    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Android's Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ValraLioCustomPrinterLayout> {
        override fun createFromParcel(parcel: Parcel): ValraLioCustomPrinterLayout {
            // Reads mirror the write order positionally; the nullable fields accept null strings.
            return ValraLioCustomPrinterLayout(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ValraLioCustomPrinterLayout?> {
            return arrayOfNulls(size)
        }
    }
}
