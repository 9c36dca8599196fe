/*
 * Builds a request that sets a job's arrival window. The job id goes into the path, and the body
 * holds a one-hour after/before range starting at the chosen time.
 */
package com.ixvevan.network.endpoints

import android.content.Context
import com.ixvevan.Util.LegacyDateUtil
import com.ixvevan.extensionskt.oneHourLater
import com.ixvevan.extensionskt.removeSecondsAndMillis
import org.json.JSONObject
import java.util.Date

class UpdatePstApiEndpoint(val pstDate: Date, val jobId: Int) : JyveApiEndpoint() {

    init {
        this.path = String.format("jobs/%s/set-eta/", jobId.toString())
        this.method = 1

        val params = JSONObject()


        val outgoingDateFormat = LegacyDateUtil.getOutgoingDateFormat()
        // Seconds and milliseconds are dropped before formatting, so both bounds fall on whole
        // minutes and are exactly one hour apart.
        params.put(
            "after",

            outgoingDateFormat.format(pstDate.removeSecondsAndMillis())
        )
        params.put(
            "before",
            outgoingDateFormat.format(pstDate.removeSecondsAndMillis().oneHourLater())
        )

        this.params = params
    }

    fun perform(context: Context, listener: JyveApiListener<Any>) {
        process(context, Any::class.java, listener)
    }
}
