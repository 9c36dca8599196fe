/*
 * Holds an earnings response: the count field and the list of earnings.
 */
package com.ixvevan.gson.payouts.earnings

import com.google.gson.annotations.SerializedName

data class PayoutEarningResponseResult(
    @SerializedName("count") val count: Int,
    @SerializedName("results") val results: List<PayoutEarning>
)
