/*
 * Offers selectable start times for a job in half-hour steps. The constructor builds the whole
 * list once from the job's start-after date, expiry date and duration. Each row shows the time,
 * plus the date on the first row and at midnight. A tap hands that slot's Date to the
 * StartTimeListener if one is set.
 */
package com.ixvevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.fragments.StartTimeFragment;
import com.ixvevan.realmmodels.RealmJob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StartTimeRecyclerAdapter extends RecyclerView.Adapter<StartTimeRecyclerAdapter.ViewHolder> {
    private final String TAG = StartTimeRecyclerAdapter.class.getSimpleName();

    /**
     * Cap, in minutes, on how much of the job's duration is reserved before expiry when finding
     * the last start slot.
     */
    private static final int DURATION_CAP = 120;

    private Context context_;
    private RealmJob job_;
    private List<Date> dates_;

    private StartTimeFragment.StartTimeListener startTimeListener;

    public StartTimeRecyclerAdapter(Context context,
                                    RealmJob job) {
        context_ = context;
        job_ = job;
        populateList(job);
    }

    /**
     * Rounds the start up to the next half hour: 9:10 becomes 9:30, 9:45 becomes 10:00, and 9:30
     * stays the same. Seconds and milliseconds are kept.
     */
    private void populateList(RealmJob job) {
        dates_ = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(job.getDateStartAfter());
        int minutes = calendar.get(Calendar.MINUTE);
        if (minutes > 30) {
            calendar.add(Calendar.MINUTE, 60 - minutes);
        } else if (minutes > 0) {
            calendar.add(Calendar.MINUTE, 30 - minutes);
        }
        Calendar expiry = Calendar.getInstance();
        expiry.setTime(job.getExpiryDate());
        //also use shortest max time as expiration
        expiry.add(Calendar.MINUTE, -Math.min(job.getDuration(), DURATION_CAP));
        // The last slot is the expiry minus the job duration, capped at 120 minutes: expiry 17:00
        // with duration 90 gives 15:30, and duration 180 gives 15:00. The loop is inclusive, so a
        // start of 14:00 with a last slot of 15:00 yields 14:00, 14:30 and 15:00. A start later
        // than the last slot leaves the list empty.
        while (!calendar.after(expiry)) {
            dates_.add(calendar.getTime());
            calendar.add(Calendar.MINUTE, 30);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.start_time, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Date start_time = dates_.get(position);
        Calendar cal = Calendar.getInstance();
        cal.setTime(start_time);
        SimpleDateFormat df = new SimpleDateFormat("h:mma", Locale.US);
        SimpleDateFormat df2 = new SimpleDateFormat("EEE MMM d", Locale.US);
        // INVISIBLE keeps the date label's space so the times stay aligned. The date text is set
        // even when the label is hidden.
        if (position == 0 || (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0)) {
            holder.date_.setVisibility(View.VISIBLE);
        } else {
            holder.date_.setVisibility(View.INVISIBLE);
        }
        holder.date_.setText(df2.format(start_time));

        holder.time_.setText(df.format(start_time));

        // The listener is read at tap time, so setListener may be called after rows are bound.
        holder.main_.setOnClickListener(v -> {
            if (startTimeListener != null) {
                startTimeListener.onTimeSelected(start_time);
            }
        });
    }

    public void setListener(StartTimeFragment.StartTimeListener listener) {
        startTimeListener = listener;
    }

    @Override
    public int getItemCount() {
        return (dates_ != null) ? dates_.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date_;
        TextView time_;
        ViewGroup main_;

        ViewHolder(View view) {
            super(view);
            main_ = (ViewGroup) view.findViewById(R.id.main);
            time_ = (TextView) view.findViewById(R.id.start_time_tv);
            date_ = (TextView) view.findViewById(R.id.date_tv);
        }
    }
}
