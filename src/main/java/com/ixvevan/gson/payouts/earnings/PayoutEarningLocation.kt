/*
 * Models one earning location that Gson fills from the JSON keys named in the annotations, and
 * lets it pass between Android components as a Parcelable. The secondary constructor rebuilds an
 * instance by reading fields in the exact order writeToParcel writes them, and CREATOR hands that
 * constructor to the framework. The latLng property derives a map coordinate from the geo point
 * each time it is read.
 */
package com.ixvevan.gson.payouts.earnings

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.ixvevan.gson.store.Address
import com.ixvevan.gson.store.GeoPoint
import java.util.Date

data class PayoutEarningLocation(
    @SerializedName("id") val id: Int,
    @SerializedName("address") val address: Address,
    @SerializedName("geo_point") val geoPoint: GeoPoint,
    @SerializedName("chain_name") val chainName: String,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("primary_self_identity") val primarySelfIdentity: String,
    @SerializedName("jyver_density") val jyverDensity: Int,
    @SerializedName("created_at") val createdAt: Date?,
    @SerializedName("updated_at") val updatedAt: Date?,
    @SerializedName("chain_id") val chainId: Int,
    @SerializedName("timezone") val timezone: String
) : Parcelable {
    /**
     * Reads must mirror writeToParcel field by field, because reordering either side shifts every
     * later value onto the wrong field. The !! calls throw if a non-null field comes back null,
     * while phoneNumber and both dates may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(PayoutEarningLocation::class.java.classLoader)!!,
        parcel.readParcelable(PayoutEarningLocation::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        parcel.readString()!!
    )

    /**
     * Coordinates are read longitude first, so [-73.9, 40.7] yields LatLng(40.7, -73.9). With
     * fewer than two entries it returns null instead of failing on the index.
     */
    val latLng: LatLng?
        get() = if (geoPoint.coordinates.size > 1) {
            LatLng(geoPoint.coordinates[1].toDouble(), geoPoint.coordinates[0].toDouble())
        } else null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(address, flags)
        parcel.writeParcelable(geoPoint, flags)
        parcel.writeString(chainName)
        parcel.writeString(phoneNumber)
        parcel.writeString(primarySelfIdentity)
        parcel.writeInt(jyverDensity)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeInt(chainId)
        parcel.writeString(timezone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayoutEarningLocation> {
        override fun createFromParcel(parcel: Parcel): PayoutEarningLocation {
            return PayoutEarningLocation(parcel)
        }

        override fun newArray(size: Int): Array<PayoutEarningLocation?> {
            return arrayOfNulls(size)
        }
    }
}
