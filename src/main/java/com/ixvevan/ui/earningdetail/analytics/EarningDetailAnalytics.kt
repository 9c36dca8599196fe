/*
 * Sends two analytics events from the earning detail screen through TrackingUtil: one when the
 * detail view opens, with the earnings count and date, and one when the chip description is shown.
 */
package com.ixvevan.ui.earningdetail.analytics

import android.content.Context
import com.ixvevan.Util.TrackingUtil
import com.ixvevan.gson.payouts.earnings.PayoutEarning
import com.ixvevan.ui.earningdetail.EarningDetailActivity
import org.json.JSONObject
import java.text.SimpleDateFormat

fun EarningDetailActivity.trackEarningsDetailView(payoutEarnings: ArrayList<PayoutEarning>) {
    TrackingUtil.trackEvent(
        this,
        "earnings_detail__view",
        JSONObject().apply {
            put("earning_events_count", payoutEarnings.size)
            // Only the first earning's date is reported, formatted as yyyy-MM-dd; an empty list
            // reports an empty string.
            put("date", payoutEarnings.firstOrNull()
                    ?.let { SimpleDateFormat("yyyy-MM-dd").format(it.getEarnedDate()) } ?: "")
        },
        true)
}

fun EarningDetailActivity.trackEarningsChipDescriptionView() {
    TrackingUtil.trackEvent(
        this,
        "earnings_chip_description__view",
        null,
        true)
}
