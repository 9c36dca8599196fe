/*
 * Hands the app context to SyncManager to start a sync when the job library runs this tag, then
 * reports SUCCESS once startSync returns.
 */
package com.ixvevan.jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.ixvevan.helpers.SyncManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JyveSyncJob extends Job
{
    private Logger log = LoggerFactory.getLogger(JyveSyncJob.class);

    public static final String TAG = "JyveSyncJob";

    @Override
    protected Result onRunJob(@NonNull Params params)
    {
        log.debug("onRunJob");
        SyncManager.getInstance().startSync(getContext());

        return Result.SUCCESS;
    }
}
