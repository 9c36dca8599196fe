/*
 * Adds chainable RealmQuery filters for RealmJob on dateCompleted, expiryDate and ownerUserId,
 * plus a lookup for a job's JyveAlong sub-job.
 */
package com.ixvevan.extensionskt

import com.ixvevan.helpers.CredentialsManager
import com.ixvevan.realmmodels.RealmJob

import io.realm.RealmQuery

import java.util.Date

fun RealmQuery<RealmJob>.isNotCompleted(): RealmQuery<RealmJob> {
    return isNull("dateCompleted")
}

/**
 * Keeps only jobs that expire after now plus the grace period.
 */
fun RealmQuery<RealmJob>.haveNotExpired(): RealmQuery<RealmJob> =
        isNotNull("expiryDate")
                .greaterThan("expiryDate", Date().addGracePeriod())

fun RealmQuery<RealmJob>.areMine(): RealmQuery<RealmJob> =
        equalTo("ownerUserId", CredentialsManager.getInstance().user.id)


fun RealmQuery<RealmJob>.isActive(): RealmQuery<RealmJob> = isNotCompleted()

/**
 * Returns the first job of the same store that is flagged isJyveAlong and whose team ids all
 * appear among this job's team ids. Returns null if this job is not upgraded or if no job matches.
 */
fun RealmJob.getJyveAlongSubJob(): RealmJob? {
    if (isUpgradedToJyveAlong) {
        val teamIds = teams.map { it.id }
        val store = this.store
        return store.jobs.firstOrNull {
            it.isJyveAlong && teamIds.containsAll(it.teams.map { it.id })
        }
    }
    return null
}
