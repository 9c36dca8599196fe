/*
 * Holds the QA screen's state. It loads the stored environment, base URL and PR number from
 * EnvironmentConfigurationUseCase into LiveData for the activity, collects the user's pending
 * choices in two plain fields, and writes those back on saveChanges.
 */
package com.ixvevan.ui.qa.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvevan.ApplicationClass
import com.ixvevan.usecases.environment.EnvironmentConfiguration
import com.ixvevan.usecases.environment.EnvironmentConfigurationUseCase

class QaDashboardViewModel: ViewModel() {

    /**
     * Uses the application context, so it does not depend on any one activity.
     */
    private val endpointConfigurationUseCase = EnvironmentConfigurationUseCase(ApplicationClass.getInstance().applicationContext)
    val environment: MutableLiveData<EnvironmentState> = MutableLiveData()
    val baseUrl: MutableLiveData<String?> = MutableLiveData<String?>()
    val customPR: MutableLiveData<String?> = MutableLiveData()
    /**
     * Pending edits set by the activity's listeners; they start empty and stay so until a listener
     * runs, and saveChanges writes them as they are.
     */
    var editCustomPR = ""
    var editEnvironment = ""

    fun fetchCurrentConfiguration() {
        // The when has no else branch, so every environment value the use case can return must
        // have a branch here.
        environment.value = when(endpointConfigurationUseCase.selectedEnvironment) {
            EnvironmentConfiguration.JyveEnvironment.Staging -> EnvironmentState.Staging
            EnvironmentConfiguration.JyveEnvironment.Development -> EnvironmentState.Development
            EnvironmentConfiguration.JyveEnvironment.Production -> EnvironmentState.Production
        }
        baseUrl.value = endpointConfigurationUseCase.baseUrl
        customPR.value = endpointConfigurationUseCase.customPrEnvironment
    }

    fun saveChanges() {
        // Writes only the environment and PR; baseUrl is not set here.
        endpointConfigurationUseCase.customEnvironment = editEnvironment
        endpointConfigurationUseCase.customPrEnvironment = editCustomPR
    }

    sealed class EnvironmentState {
        object Development: EnvironmentState()
        object Staging: EnvironmentState()
        object Production: EnvironmentState()
    }

}
