/*
 * Holds the state for a bottom sheet that picks a skills-demo start time for one job and sends it
 * to the server. fetchPstJobInfo must run first. It loads the job from Realm by id, remembers the
 * id, derives a default start time and posts the job. upgradeToJyveAlong then sends that id and
 * time. It saves the returned job to Realm and posts success or an error. Observers get results
 * only through the state and isBtnLoading LiveData.
 */
package com.ixvevan.ui.jobdetail.sddialog.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.ixvevan.ApplicationClass
import com.ixvevan.extensionskt.oneHourLater
import com.ixvevan.extensionskt.rollToNotch
import com.ixvevan.gson.job.Job
import com.ixvevan.network.NetworkUtil
import com.ixvevan.network.endpoints.JyveApiEndpoint
import com.ixvevan.network.endpoints.UpgradeToJyveAlongApiEndpoint
import com.ixvevan.realmmodels.RealmJob

import io.realm.Realm

import java.util.Date

class SkillsDemoBottomSheetViewModel: ViewModel() {

    /**
     * The outcomes the sheet reacts to; errorCopy is the server's error message, or null when the
     * response carried neither a job nor an error.
     */
    sealed class State {
        data class SuccessfullyFetchedJobSkillsDemoInfo(val job: RealmJob): State()
        data class ErrorUpdatingSdTime(val errorCopy: String?): State()
        object SuccessfullyUpdatedSdTime: State()
    }

    private val realm: Realm
    private var _jobId: Int? = null
    /**
     * Public and mutable so the sheet can replace the default before upgrading; stays null until a
     * matching job is found.
     */
    var sdStartTime: Date? = null
    val state: MutableLiveData<State>
    val isBtnLoading: MutableLiveData<Boolean>

    init {
        realm = ApplicationClass.getDefaultRealm()
        state = MutableLiveData()
        isBtnLoading = MutableLiveData()
    }

    fun fetchPstJobInfo(jobId: Int) {
        _jobId = jobId
        // If no job has this id, nothing is posted and sdStartTime keeps its old value, although
        // _jobId is already updated.
        realm.executeTransaction { r: Realm ->
            val job: RealmJob? = r.where(RealmJob::class.java).equalTo("id", jobId).findFirst()
            job?.let {
                // The default is the planned start plus one hour, then passed to rollToNotch with
                // the quarter-hour minute marks 0, 15, 30 and 45.
                sdStartTime = it.plannedStartTime.oneHourLater().rollToNotch(true, 0, 15, 30, 45)
                state.postValue(State.SuccessfullyFetchedJobSkillsDemoInfo(it))
            }
        }
    }

    fun upgradeToJyveAlong(context: Context) {
        isBtnLoading.postValue(true)

        // _jobId!! throws if fetchPstJobInfo was never called on this instance.
        UpgradeToJyveAlongApiEndpoint(_jobId!!, true, sdStartTime)
            .perform(context, object : JyveApiEndpoint.JyveApiListener<Job> {
                override fun onResponse(response: Job?, error: VolleyError?) {
                    // Cleared before branching so the button stops loading on every outcome.
                    isBtnLoading.postValue(false)

                    when {
                        error != null -> {
                            state.postValue(State.ErrorUpdatingSdTime(NetworkUtil.getServerErrorMessage(error)))
                        }
                        response != null -> {
                            // The server's copy replaces the cached job, so other readers of Realm
                            // see the new time before success is posted.
                            realm.executeTransaction { realm.copyToRealmOrUpdate(RealmJob(response)) }
                            state.postValue(State.SuccessfullyUpdatedSdTime)
                        }
                        else -> {
                            state.postValue(State.ErrorUpdatingSdTime(null))
                        }
                    }
                }
            })
    }

}
