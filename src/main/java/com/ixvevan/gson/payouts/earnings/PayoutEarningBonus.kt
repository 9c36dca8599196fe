/*
 * Holds one bonus earning entry as Gson maps it from the JSON keys, and lets that entry travel
 * between Android components as a Parcelable. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them, because Parcel reads are positional. The optional store
 * location is preceded by an int flag, and the two dates go through Java serialization. Android
 * rebuilds instances through the CREATOR companion.
 */
package com.ixvevan.gson.payouts.earnings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * GSON Data class represents item data for Bonus in payout earnings
 */
data class PayoutEarningBonus(
        @SerializedName("id")
        val id: String?,
        @SerializedName("activity_at")
        val activityAt: String,
        @SerializedName("reason")
        val reason: String,
        @SerializedName("total_amount")
        val totalAmount: Double,
        @SerializedName("status")
        val status: String,
        @SerializedName("store_location")
        val storeLocation: PayoutEarningLocation?,
        @SerializedName("created_at")
        val createdAt: Date?,
        @SerializedName("updated_at")
        val updatedAt: Date?
) : Parcelable {

    /**
     * Reads each field back in the order writeToParcel wrote it. A location flag of 0 gives a null
     * location and reads nothing further for it, so the dates that follow stay aligned.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readInt().let { if (it != 0) PayoutEarningLocation.CREATOR.createFromParcel(parcel) else null },
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?)

    /**
     * Status is lowercased before comparing, so both "PENDING" and "In_Review" count here.
     */
    fun isPendingOrInreview(): Boolean = status.toLowerCase() == "pending" || status.toLowerCase() == "in_review"

    /**
     * Only in_review counts as estimated. A "pending" bonus returns false here but true from
     * isPendingOrInreview.
     */
    fun isEstimated() = status.toLowerCase() == "in_review"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(activityAt)
        parcel.writeString(reason)
        parcel.writeDouble(totalAmount)
        parcel.writeString(status)
        // A 1 means a nested location follows, written inline by that location itself. A 0 means
        // none follows, which the reader's flag check relies on.
        storeLocation?.let {
            parcel.writeInt(1)
            storeLocation.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayoutEarningBonus> {
        override fun createFromParcel(parcel: Parcel): PayoutEarningBonus {
            return PayoutEarningBonus(parcel)
        }

        override fun newArray(size: Int): Array<PayoutEarningBonus?> {
            return arrayOfNulls(size)
        }
    }
}
