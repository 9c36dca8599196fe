package com.ixvevan.usecases.environment

/**
 * The backends the app can use. key is what the QA dashboard stores, previewName the name of the
 * environment in PR preview hosts.
 */
class EnvironmentConfiguration {

    enum class JyveEnvironment(val key: String, val baseUrl: String, val previewName: String) {
        Staging("staging", "https://api.stage.sampleco.example/v2/", "stage"),
        Development("dev", "https://api.dev.sampleco.example/v2/", "dev"),
        Production("prod", "https://api.prod.sampleco.example/v2/", "master");

        companion object {
            fun fromKey(key: String?): JyveEnvironment? = values().firstOrNull { it.key == key }
        }
    }
}
