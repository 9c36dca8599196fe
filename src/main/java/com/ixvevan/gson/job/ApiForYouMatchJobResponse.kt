/*
 * Holds the two nullable dates that Gson reads from the claimable_at and expires_at keys, and
 * makes them Parcelable. writeToParcel writes claimableAt and then expiresAt as Serializable
 * values. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ixvevan.gson.job

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Match Job API Response object
 *
 * @param claimableAt Date when the job become claimabled.
 * @param expiresAt Date when the job expires.
 */
data class ApiForYouMatchJobResponse(@SerializedName("claimable_at") val claimableAt: Date?,
                                     @SerializedName("expires_at") val expiresAt: Date?) : Parcelable {

    /**
     * Reads must follow the order used in writeToParcel. A null written by writeSerializable comes
     * back as null, so the cast to Date? succeeds for missing dates.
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

    companion object CREATOR : Parcelable.Creator<ApiForYouMatchJobResponse> {
        override fun createFromParcel(parcel: Parcel): ApiForYouMatchJobResponse {
            return ApiForYouMatchJobResponse(parcel)
        }

        override fun newArray(size: Int): Array<ApiForYouMatchJobResponse?> {
            return arrayOfNulls(size)
        }
    }
}
