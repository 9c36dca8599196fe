package com.ixvevan.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvevan.R;
import com.ixvevan.gson.job.Job;
import com.ixvevan.realmmodels.RealmJob;

/**
 * Cover shown over the task pager once a job is submitted: what the job earns and a button that
 * closes the screen. Hidden until fadeIn.
 */
public class SubmittedJobView extends FrameLayout {
    private final TextView earningsTV;
    private final TextView doneTV;

    public SubmittedJobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_submitted_job, this, true);
        earningsTV = findViewById(R.id.earnings_tv);
        doneTV = findViewById(R.id.done_btn);
        // Swallows taps so the pager below cannot be used.
        setClickable(true);
        setVisibility(GONE);
    }

    /**
     * Same earnings line as the summary page: a notice for picking and assembly jobs, the price
     * otherwise, and none for a job that pays nothing.
     */
    public void populateWithJobData(Activity activity, RealmJob job) {
        String earned = job.getType() == Job.JobType.PICKING_ORDERS
                ? getResources().getString(R.string.earnings_report_will_be_sent)
                : job.getType() == Job.JobType.ASSEMBLY ? getResources().getString(R.string.earnings_emailed)
                : getResources().getString(R.string.you_earned) + " " + getResources().getString(R.string.currency) + job.getPrice();
        earningsTV.setText(earned);
        earningsTV.setVisibility(Double.valueOf(job.getPrice()) > 0 ? VISIBLE : GONE);
        doneTV.setOnClickListener(v -> activity.finish());
    }

    public void fadeIn() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(300).start();
    }
}
