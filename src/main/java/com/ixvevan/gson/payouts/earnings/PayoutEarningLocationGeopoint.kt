/*
 * Pairs an id and a type string with a Geometry, filled from JSON by Gson and passed through
 * Parcels. The Parcel constructor reads id, type and then geometry in the order writeToParcel
 * writes them, and latLng converts the geometry's coordinates when read.
 */
package com.ixvevan.gson.payouts.earnings

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.ixvevan.gson.job.Geometry

data class PayoutEarningLocationGeopoint(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: String,
    @SerializedName("geometry") val geometry: Geometry
) : Parcelable {
    /**
     * The read order must match writeToParcel, and a null type or geometry throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(PayoutEarningLocationGeopoint::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
        parcel.writeParcelable(geometry, flags)
    }

    /**
     * Index 1 is used as latitude and index 0 as longitude, and fewer than two coordinates gives
     * null.
     */
    val latLng: LatLng?
        get() = if (geometry.coordinates.size > 1) {
            LatLng(geometry.coordinates[1].toDouble(), geometry.coordinates[0].toDouble())
        } else null

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayoutEarningLocationGeopoint> {
        override fun createFromParcel(parcel: Parcel): PayoutEarningLocationGeopoint {
            return PayoutEarningLocationGeopoint(parcel)
        }

        override fun newArray(size: Int): Array<PayoutEarningLocationGeopoint?> {
            return arrayOfNulls(size)
        }
    }
}
