/*
 * Loads the user's jobs from the server into Realm and saves planned start times, reporting
 * outcomes through the state and isLoading LiveData. fetchMyJyveJobs turns each returned store
 * into a RealmStore. It writes the store to Realm after deleting jobs the store no longer has,
 * starts image downloads and collects the job ids. Those ids drive onUpdateJobOwnership; queued
 * sync actions are then applied and success or empty is posted. storePlannedStartTime sends one
 * job's new time and writes it locally only on success.
 */
package com.ixvevan.ui.myjyves.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.ixvevan.ApplicationClass
import com.ixvevan.Util.LegacyJobUtil
import com.ixvevan.extensionskt.areMine
import com.ixvevan.extensionskt.isMaintenanceError
import com.ixvevan.gson.store.StoreResponse
import com.ixvevan.helpers.CredentialsManager
import com.ixvevan.helpers.SyncManager
import com.ixvevan.network.endpoints.JyveApiEndpoint
import com.ixvevan.network.endpoints.MyJyvesApiEndpoint
import com.ixvevan.network.endpoints.UpdatePstApiEndpoint
import com.ixvevan.realmmodels.RealmJob
import com.ixvevan.realmmodels.RealmStore

import io.realm.Realm

import java.util.Date

class MyJyvesViewModel : ViewModel() {

    /**
     * ErrorEmptyJobs is posted when the response has no stores, even though the request itself
     * succeeded.
     */
    sealed class State {
        data class ErrorUpdatingPst(val job: RealmJob) : State()
        data class SuccessfullyUpdatedPst(val job: RealmJob) : State()
        object SuccessfullyFetchJobs : State()
        object ErrorFetchingJobs : State()
        object ErrorMaintenance : State()
        object ErrorEmptyJobs : State()
    }

    val state: MutableLiveData<State>
    val isLoading: MutableLiveData<Boolean>
    private val realm: Realm

    init {
        state = MutableLiveData()
        isLoading = MutableLiveData()
        realm = ApplicationClass.getDefaultRealm()
    }

    fun storePlannedStartTime(context: Context, date: Date, job: RealmJob) {
        UpdatePstApiEndpoint(date, job.id)
            .perform(context, object : JyveApiEndpoint.JyveApiListener<Any> {
                override fun onResponse(response: Any?, error: VolleyError?) {
                    if (error != null) {
                        state.postValue(State.ErrorUpdatingPst(job))
                    } else {
                        // The local time changes only after the server accepted it, so a failed
                        // request leaves the old value in Realm.
                        realm.executeTransaction {
                            job?.apply {
                                plannedStartTime = date
                            }
                        }
                        state.postValue(State.SuccessfullyUpdatedPst(job))
                    }
                }
            })
    }

    fun fetchMyJyveJobs(context: Context) {
        isLoading.postValue(true)

        MyJyvesApiEndpoint()
            .perform(context, object : JyveApiEndpoint.JyveApiListener<StoreResponse> {
                override fun onResponse(response: StoreResponse?, error: VolleyError?) {
                    isLoading.postValue(false)

                    if (error != null) {
                        // Maintenance errors get their own state so the screen can tell them apart
                        // from other fetch failures.
                        state.postValue(if (error.isMaintenanceError()) State.ErrorMaintenance else State.ErrorFetchingJobs)
                    } else {
                        // IDs of all jobs returned by the backend; cached jobs missing here lose their owner
                        val jobsIds = mutableListOf<Int>()

                        // A null response or result list skips the loop and leaves jobsIds empty,
                        // so onUpdateJobOwnership then clears ownership of every job the user
                        // holds locally.
                        response?.results?.map { RealmStore(it) }?.forEach { store ->
                            realm.executeTransaction {
                                LegacyJobUtil.deleteAllJobsRemovedFromStore(it, store)
                                it.copyToRealmOrUpdate(store)
                            }

                            store.jobs.forEach { job ->
                                LegacyJobUtil.downloadImagesForJob(job)
                            }

                            jobsIds.addAll(store.jobs.map { it.id }.toList())
                        }

                        onUpdateJobOwnership(jobsIds)

                        // Runs after local data is refreshed, so queued actions apply on top of
                        // the server's state.
                        SyncManager.getInstance().applySyncQueueActions()

                        if (response?.results.isNullOrEmpty()) {
                            state.postValue(State.ErrorEmptyJobs)
                        } else {
                            state.postValue(State.SuccessfullyFetchJobs)
                        }
                    }
                }
            })
    }

    /**
     * Does nothing when no user is logged in.
     */
    private fun onUpdateJobOwnership(backendJobsIds: List<Int>) {
        val credentialsManager = CredentialsManager.getInstance()
        val userLoggedIn = credentialsManager.isUserLoggedIn

        if (userLoggedIn) {
            val results = realm.where(RealmJob::class.java).areMine().findAll()

            realm.executeTransaction {
                results.forEach { job ->
                    // Jobs the backend no longer lists are no longer ours
                    if (!backendJobsIds.contains(job.id)) {
                        // E.g. local own jobs 5 and 7 with backend ids [5]: job 7 gets ownerUserId
                        // -1 while job 5 is left untouched.
                        job.ownerUserId = -1
                    }
                }
            }
        }

    }
}
