/*
 * Builds a request for the payouts earnings path that filters by a date range. The inherited
 * process call then parses the reply into a PayoutEarningResponseResult for the listener.
 */
package com.ixvevan.network.endpoints

import android.content.Context
import com.ixvevan.gson.payouts.earnings.PayoutEarningResponseResult
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class PayoutEarningsApiEndpoint(private val startDate: Date, private val endDate: Date) :
    JyveApiEndpoint() {

    init {
        path = "payouts/earnings/"
        method = 0

        val params = JSONObject()
        // Both bounds are sent as plain days in the device's default zone; the start is inclusive
        // (gte) and the end exclusive (lt).
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        format.timeZone = TimeZone.getDefault()
        params.put("end_date__lt", format.format(endDate))
        params.put("start_date__gte", format.format(startDate))

        this.params = params
    }

    fun perform(context: Context, listener: JyveApiListener<PayoutEarningResponseResult>) {
        process(context, PayoutEarningResponseResult::class.java, listener)
    }

}
