/*
 * Holds the earliest claimable and latest expiry dates of a store, which Gson reads from the
 * earliest_claimable_at and latest_expires_at keys; either may be null. For Parcelable,
 * writeToParcel writes claimableAt and then expiresAt as Serializable values, and the Parcel
 * constructor behind CREATOR reads them in the same order.
 */
package com.ixvevan.gson.job

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Match Store API Response object
 *
 * @param claimableAt Date when the store become claimable earliest
 * @param expiresAt Date when the store expires latest
 */
data class ApiForYouMatchStoreResponse(@SerializedName("earliest_claimable_at") val claimableAt: Date?,
                                       @SerializedName("latest_expires_at") val expiresAt: Date?) : Parcelable {

    /**
     * Swapping these two reads, or the two writes below, would silently exchange the claimable and
     * expiry dates.
     */
    constructor(parcel: Parcel) : this(
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(claimableAt)
        parcel.writeSerializable(expiresAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApiForYouMatchStoreResponse> {
        override fun createFromParcel(parcel: Parcel): ApiForYouMatchStoreResponse {
            return ApiForYouMatchStoreResponse(parcel)
        }

        override fun newArray(size: Int): Array<ApiForYouMatchStoreResponse?> {
            return arrayOfNulls(size)
        }
    }
}
