package com.ixvevan.extensionskt

import com.ixvevan.realmmodels.RealmJob

// Extensions functions from RealmJob cannot be used from java, so they are wrapped as static functions
class RealmBridge {
    companion object {
        fun getJyveAlongSubJob(job: RealmJob): RealmJob? {
            return job.getJyveAlongSubJob()
        }
    }
}
