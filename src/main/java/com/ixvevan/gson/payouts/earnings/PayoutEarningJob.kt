/*
 * Holds one job earning entry as Gson maps it from JSON, and makes it Parcelable so it can move
 * between Android components. writeToParcel writes ints, strings, serialized dates and nested
 * location objects in a fixed sequence. The Parcel constructor reads them back in exactly that
 * sequence, so any field change must be made in both places at the same position. The optional
 * store location is guarded by an int presence flag. The geo point has no flag because it is
 * non-null.
 */
package com.ixvevan.gson.payouts.earnings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * GSON Data class represents item data for Job in payout earnings
 */
data class PayoutEarningJob(
        @SerializedName("id")
        val id: Int,
        @SerializedName("jyver_job_id")
        val jyverJobId: String,
        @SerializedName("banner_id")
        val bannerId: Int,
        @SerializedName("banner_name")
        val bannerName: String,
        @SerializedName("brand_id")
        val brandId: Int,
        @SerializedName("brand_name")
        val brandName: String,
        @SerializedName("date_started")
        val dateStarted: Date?,
        @SerializedName("date_completed")
        val dateCompleted: Date?,
        @SerializedName("status")
        val status: String,
        @SerializedName("store_location")
        val storeLocation: PayoutEarningLocation?,
        @SerializedName("store_location_id")
        val storeLocationId: Int,
        @SerializedName("store_location_geo_point")
        val storeLocationGeoPoint: PayoutEarningLocationGeopoint
) : Parcelable {

    /**
     * Mirrors the write order field by field. The !! on each string makes a null string read from
     * the parcel throw a NullPointerException instead of building a job with a missing value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readString()!!,
            parcel.readInt().let { if (it != 0) PayoutEarningLocation.CREATOR.createFromParcel(parcel) else null },
            parcel.readInt(),
            PayoutEarningLocationGeopoint.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(jyverJobId)
        parcel.writeInt(bannerId)
        parcel.writeString(bannerName)
        parcel.writeInt(brandId)
        parcel.writeString(brandName)
        parcel.writeSerializable(dateStarted)
        parcel.writeSerializable(dateCompleted)
        parcel.writeString(status)
        // Writes a 1 before a present location and a 0 when it is null. The constructor checks
        // this flag before deciding whether to parse a nested location.
        storeLocation?.let {
            parcel.writeInt(1)
            storeLocation.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(storeLocationId)
        // No presence flag precedes the geo point, so the reader always parses it as the last
        // item. Writing nothing here would make that read fail or pick up the wrong bytes.
        storeLocationGeoPoint.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this companion to unparcel single jobs and to allocate typed arrays, whose
     * slots start as null.
     */
    companion object CREATOR : Parcelable.Creator<PayoutEarningJob> {
        override fun createFromParcel(parcel: Parcel): PayoutEarningJob {
            return PayoutEarningJob(parcel)
        }

        override fun newArray(size: Int): Array<PayoutEarningJob?> {
            return arrayOfNulls(size)
        }
    }
}
