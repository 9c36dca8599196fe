/*
 * Models one payout earning parsed by Gson, with an optional bonus or job, and flattens it into a
 * Parcel. writeToParcel and the Parcel constructor must list the fields in the same order, with an
 * int flag before each nullable nested object. The status helpers compare the lowercased status
 * against the constants in CREATOR. getEarnedDate turns the earned_date text into a Date.
 */
package com.ixvevan.gson.payouts.earnings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date

data class PayoutEarning(@SerializedName("type") val type: String,
                         @SerializedName("bonus") val bonus: PayoutEarningBonus?,
                         @SerializedName("job") val job: PayoutEarningJob?,
                         @SerializedName("category") val category: String?,
                         @SerializedName("description") val description: String,
                         @SerializedName("amount") val amount: String,
                         @SerializedName("status") val status: String,
                         @SerializedName("earned_at") val earnedUTC: Date,
                         @SerializedName("earned_date") val earnedString: String) : Parcelable {

    /**
     * Each readInt consumes the 1 or 0 flag written by writeToParcel. The nested object is read
     * only when the flag is nonzero, so the reads stay aligned with what was written.
     */
    constructor(parcel: Parcel) : this(
                parcel.readString(),
                if (parcel.readInt() != 0) PayoutEarningBonus.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) PayoutEarningJob.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readString())

    /**
     * The pattern yyyy-MM-dd gives midnight of that calendar day in the default time zone. The
     * current time is the fallback only when parse yields null.
     */
    fun getEarnedDate(): Date {
        val sFormat = SimpleDateFormat("yyyy-MM-dd")
        return sFormat.parse(earnedString) ?: Date()
    }

    /**
     * Lowercasing makes the match case-insensitive, so a status of IN_REVIEW counts as estimated.
     */
    fun isEstimated() = status.toLowerCase() == STATUS_IN_REVIEW

    /**
     * True for pending or in_review in any letter case. Paid and approved give false.
     */
    fun isPendingOrInReview() = status.toLowerCase() == STATUS_PENDING || status.toLowerCase() == STATUS_IN_REVIEW

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // The flag tells the Parcel constructor whether a PayoutEarningBonus follows. Flags of 0
        // passed to the nested writeToParcel calls mean no special write options.
        if (bonus != null) {
            parcel.writeInt(1)
            bonus.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (job != null) {
            parcel.writeInt(1)
            job.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(category)
        parcel.writeString(description)
        parcel.writeString(amount)
        parcel.writeString(status)
        parcel.writeSerializable(earnedUTC)
        parcel.writeString(earnedString)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The status and category strings are the lowercase values the helper methods compare against.
     */
    companion object CREATOR : Parcelable.Creator<PayoutEarning> {
        const val STATUS_PAID = "paid"
        const val STATUS_PENDING = "pending"
        const val STATUS_IN_REVIEW = "in_review"
        const val STATUS_APPROVED = "approved"

        const val CATEGORY_REFERRAL = "referral"
        const val CATEGORY_PROMOTION = "promotion"
        const val CATEGORY_MISC_CREDIT = "miscellaneous_credit"

        override fun createFromParcel(parcel: Parcel): PayoutEarning {
            return PayoutEarning(parcel)
        }

        override fun newArray(size: Int): Array<PayoutEarning?> {
            return arrayOfNulls(size)
        }
    }
}
