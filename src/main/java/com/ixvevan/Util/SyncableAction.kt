/*
 * Describes an action that is queued for syncing, carrying its request path, method, id, date,
 * parameters and a mutable sync status.
 */
package com.ixvevan.Util

import android.content.Context

import com.google.gson.JsonObject

import java.util.Date

interface SyncableAction {
    var syncStatus: SyncStatus
    val date: Date
    val path: String
    val method: Int
    val id: String

    fun getParameters(context: Context): JsonObject?

    enum class SyncStatus {
        idle,
        syncing,
        error,
        complete
    }
}
