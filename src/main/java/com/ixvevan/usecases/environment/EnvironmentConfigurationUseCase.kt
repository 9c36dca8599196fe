package com.ixvevan.usecases.environment

import android.content.Context
import com.ixvevan.ApplicationClass
import com.ixvevan.usecases.environment.EnvironmentConfiguration.JyveEnvironment

/**
 * The environment and PR preview picked on the QA dashboard, kept in SharedPreferences, and the
 * base URL they give. Writes are committed at once, since the dashboard ends the process right
 * after saving.
 */
class EnvironmentConfigurationUseCase(context: Context) {

    private val prefs = context.getSharedPreferences("com.ixvevan.environment", Context.MODE_PRIVATE)

    /**
     * "prod", "dev" or "staging"; anything else selects the build's default.
     */
    var customEnvironment: String?
        get() = prefs.getString(ENVIRONMENT_KEY, null)
        set(value) {
            prefs.edit().putString(ENVIRONMENT_KEY, value).commit()
        }

    /**
     * A PR number; when set, the base URL is that PR's preview backend.
     */
    var customPrEnvironment: String?
        get() = prefs.getString(PR_KEY, null)
        set(value) {
            prefs.edit().putString(PR_KEY, value).commit()
        }

    val selectedEnvironment: JyveEnvironment
        get() = JyveEnvironment.fromKey(customEnvironment)
            ?: if (ApplicationClass.isProdBuild()) JyveEnvironment.Production else JyveEnvironment.Staging

    val baseUrl: String
        get() {
            val pr = customPrEnvironment
            return if (pr.isNullOrBlank()) {
                selectedEnvironment.baseUrl
            } else {
                "https://sampleco-backend-${selectedEnvironment.previewName}-pr$pr.dev.preview.example/api/v2/"
            }
        }

    private companion object {
        const val ENVIRONMENT_KEY = "com.ixvevan.environment.key"
        const val PR_KEY = "com.ixvevan.environment.pr.key"
    }
}
