/*
 * Shows a dialog that lists start-time choices for a job in a vertical RecyclerView backed by
 * StartTimeRecyclerAdapter. The host must call setJob and setListener before the view is created,
 * because onCreateView hands both to the adapter at that moment. Cancelling the dialog is
 * forwarded to the same listener.
 */
package com.ixvevan.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.adapters.StartTimeRecyclerAdapter;
import com.ixvevan.realmmodels.RealmJob;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class StartTimeFragment extends DialogFragment {

    private Logger log = LoggerFactory.getLogger(StartTimeFragment.class);

    private StartTimeListener listener;

    public interface StartTimeListener {
        void onTimeSelected(Date date);
        void onCancel();
    }

    private RealmJob job;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_job_start_time, container, false);

        // The job and listener are read once here, so setting either one after the view exists
        // leaves this adapter with the old values.
        StartTimeRecyclerAdapter adapter = new StartTimeRecyclerAdapter(getContext(), job);
        adapter.setListener(listener);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView rvPlaylist = (RecyclerView) view.findViewById(R.id.start_time_list);
        rvPlaylist.setLayoutManager(linearLayoutManager);
        rvPlaylist.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }

    public void setListener(StartTimeListener listener) {
        this.listener = listener;
    }

    public void setJob(RealmJob job) {
        this.job = job;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Relies on setListener having been called; the listener hears of the cancel after the
        // base class has handled it.
        listener.onCancel();
    }
}
