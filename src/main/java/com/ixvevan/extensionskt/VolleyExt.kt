/*
 * Delegates the maintenance check for a Volley error to NetworkUtil.
 */
package com.ixvevan.extensionskt

import com.android.volley.VolleyError
import com.ixvevan.network.NetworkUtil

fun VolleyError.isMaintenanceError(): Boolean {
    return NetworkUtil.isServerUnderMaintenance(this)
}
