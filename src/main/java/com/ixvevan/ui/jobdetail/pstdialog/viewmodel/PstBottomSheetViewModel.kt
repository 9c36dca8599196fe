/*
 * Backs a bottom sheet that shows a job's planned start time and saves a new one. fetchPstJobInfo
 * must run first, because it stores the job id that later saves use, and it posts the job from the
 * local Realm store. savePstTime then makes one of two server calls. On success the local job is
 * updated in a Realm transaction and the result is posted through state. isBtnLoading is true
 * while a request is running, and on error the server's message is posted instead.
 */
package com.ixvevan.ui.jobdetail.pstdialog.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.ixvevan.ApplicationClass
import com.ixvevan.helpers.CredentialsManager
import com.ixvevan.network.NetworkUtil
import com.ixvevan.network.endpoints.JyveApiEndpoint
import com.ixvevan.network.endpoints.SyncActionApiEndpoint
import com.ixvevan.network.endpoints.UpdatePstApiEndpoint
import com.ixvevan.realmmodels.RealmJob
import com.ixvevan.realmmodels.RealmJobAction
import java.util.Date

class PstBottomSheetViewModel : ViewModel() {

    private val realm = ApplicationClass.getDefaultRealm()
    /**
     * Set only by fetchPstJobInfo. savePstTime and onSavePstTime query by it, and the `!!` in
     * onSavePstTime throws if it is still null.
     */
    private var _jobId: Int? = null

    val state = MutableLiveData<State>()

    val isBtnLoading = MutableLiveData<Boolean>()


    fun fetchPstJobInfo(jobId: Int) {
        _jobId = jobId
        realm.executeTransaction {
            val realmJob = it.where(RealmJob::class.java).equalTo("id", jobId).findFirst()
            realmJob?.let {
                // If no job matches the id, nothing is posted and observers keep their previous
                // state.
                state.postValue(State.SuccessfullyFetchedJobPstInfo(realmJob))
            }
        }
    }


    fun savePstTime(context: Context, pstTime: Date) {
        val realmJob = realm.where(RealmJob::class.java).equalTo("id", _jobId).findFirst()
        realm.executeTransaction {
            realmJob?.let {
                // A job the user does not own and for which expiresAfter4pmDayBefore holds is
                // reserved with the new time. Any other found job only has its time updated. If
                // the job is not found, no request is made.
                if (!realmJob.isMine && realmJob.expiresAfter4pmDayBefore()) {
                    onSaveAndClaimPstTime(pstTime, realmJob, context)
                } else {
                    onSavePstTime(pstTime, context)
                }
            }
        }
    }

    private fun onSaveAndClaimPstTime(pstTime: Date, realmJob: RealmJob, context: Context) {
        isBtnLoading.postValue(true)
        // The reserve action carries the chosen time in pstDate, so one request both claims the
        // job and schedules it.
        val jobAction = RealmJobAction(realmJob.id, RealmJobAction.JobActionType.reserve)
        jobAction.pstDate = pstTime
        SyncActionApiEndpoint(jobAction.path, 1, jobAction.getParameters(context), jobAction.id)
                .perform(context, object : SyncActionApiEndpoint.SyncActionListener {

                    override fun onActionSynced(actionId: String?, jsonObject: JsonObject?, error: VolleyError?) {
                        isBtnLoading.postValue(false)
                        if (error != null) {
                            state.postValue(State.ErrorUpdatingPst(NetworkUtil.getServerErrorMessage(error)))
                        } else {
                            // On success the local copy takes the new time and the current user as
                            // owner, and the store's stats are updated for the reservation.
                            realm.executeTransaction { realmJob.let { it.plannedStartTime = pstTime; it.ownerUserId = CredentialsManager.getInstance().user.id; it.store?.updateStatsForJobReserve(it, true) } }
                            state.postValue(State.SuccessfullyUpdatedPst(realmJob))
                        }
                    }
                })
    }

    private fun onSavePstTime(pstTime: Date, context: Context) {
        isBtnLoading.postValue(true)
        UpdatePstApiEndpoint(pstTime, _jobId!!).perform(context, object : JyveApiEndpoint.JyveApiListener<Any> {
            override fun onResponse(response: Any?, error: VolleyError?) {
                isBtnLoading.postValue(false)
                if (error != null) {
                    state.postValue(State.ErrorUpdatingPst(NetworkUtil.getServerErrorMessage(error)))
                } else {
                    realm.executeTransaction {
                        // The job is looked up again by id inside the callback's transaction
                        // rather than reusing an object read earlier.
                        realm.where(RealmJob::class.java).equalTo("id", _jobId).findFirst()?.let { it.plannedStartTime = pstTime }
                        state.postValue(State.SuccessfullyUpdatedPst(realm.where(RealmJob::class.java).equalTo("id", _jobId).findFirst()!!))
                    }
                }
            }
        })
    }

    /**
     * Observers tell a fetch, a failed save and a completed save apart by subclass. errorCopy is
     * nullable.
     */
    sealed class State {
        data class SuccessfullyFetchedJobPstInfo(val job: RealmJob) : State()
        data class ErrorUpdatingPst(val errorCopy: String?) : State()
        data class SuccessfullyUpdatedPst(val job: RealmJob) : State()
    }
}
