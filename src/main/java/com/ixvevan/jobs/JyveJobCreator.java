/*
 * Maps a tag string to a new instance of the matching job class, so the job library can build the
 * daily expiry notice, the sync and both unfinished-job reminders when they are due.
 */
package com.ixvevan.jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JyveJobCreator implements JobCreator
{
    private Logger log = LoggerFactory.getLogger(JyveJobCreator.class);

    @Override
    public Job create(@NonNull String tag)
    {
        log.debug("create:" + tag);

        // Each case uses that class's TAG constant, so a changed tag stays in step here.
        switch (tag)
        {
            case JyveDailyJobNotif.TAG:
                return new JyveDailyJobNotif();
            case JyveSyncJob.TAG:
                return new JyveSyncJob();
            case JyveNotifJobNotFinished1.TAG:
                return new JyveNotifJobNotFinished1();
            case JyveNotifJobNotFinished2.TAG:
                return new JyveNotifJobNotFinished2();
            default:
                // Null tells the job library that no job exists for this tag.
                return null;
        }
    }
}
