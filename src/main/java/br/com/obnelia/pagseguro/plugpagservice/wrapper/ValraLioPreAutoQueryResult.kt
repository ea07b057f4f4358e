/*
 * Returns the outcome of a pre-authorization query, with its matching transactions, as a
 * Parcelable. The list is written as a count followed by each element's own parcel data, and
 * reading rebuilds it in that same order.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class ValraLioPreAutoQueryResult(
    val result: Int? = 0,
    val message: String? = "",
    val errorCode: String? = "",
    val transactions: List<ValraLioTransactionResult>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (result == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(result)
        }
        parcel.writeString(message)
        parcel.writeString(errorCode)
        // The count must come first because createFromParcel reads it to know how many transaction
        // records follow; an empty list writes 0 and nothing else.
        parcel.writeInt(transactions.size)
        transactions.forEach { transaction ->
            transaction.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ValraLioPreAutoQueryResult> {
        override fun createFromParcel(parcel: Parcel): ValraLioPreAutoQueryResult {
            val result = if (parcel.readInt() == 0) null else parcel.readInt()
            val message = parcel.readString()
            val errorCode = parcel.readString()
            val transactionsSize = parcel.readInt()
            val transactions = ArrayList<ValraLioTransactionResult>(transactionsSize)
            for (i in 0 until transactionsSize) {
                // ValraLioTransactionResult.CREATOR reads each element in turn, so its layout must
                // match what that type's writeToParcel produced.
                transactions.add(ValraLioTransactionResult.CREATOR.createFromParcel(parcel))
            }
            return ValraLioPreAutoQueryResult(result, message, errorCode, transactions)
        }

        override fun newArray(size: Int) = arrayOfNulls<ValraLioPreAutoQueryResult>(size)
    }
}
