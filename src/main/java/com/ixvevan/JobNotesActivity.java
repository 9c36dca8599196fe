/*
 * Shows a job's notes, with a button that starts the job's task screen. onCreate looks up the job
 * and store in Realm by the ids in the intent, titles the toolbar with the chain name, store id
 * and brand, and fills a list through JobNoteRecyclerAdapter. The chat button appears only for
 * team jobs and is refreshed on every resume. When the task screen returns RESULT_OK, this screen
 * passes RESULT_OK to its own caller and closes.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.JobNoteRecyclerAdapter;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.views.ChatButtonView;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class JobNotesActivity extends AppCompatActivity {

    private ChatButtonView chatButtonView;
    private RealmJob job;
    private RealmStore store;
    /**
     * Request code for the task screen, checked again in onActivityResult.
     */
    private final int TASK_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_notes);

        int jobId = getIntent().getIntExtra("com.ixvevan.job.key", -1);
        int storeId = getIntent().getIntExtra("com.ixvevan.store.key", -1);
        Realm realm = ApplicationClass.getDefaultRealm();
        job = realm.where(RealmJob.class).equalTo("id", jobId).findFirst();
        store = realm.where(RealmStore.class).equalTo("id", storeId).findFirst();
        // The store id shows as empty when it is null or the literal text "null"; for example, the
        // title becomes "Chain - ".
        String storeIdOrName = store.getPrimarySelfId() == null || store.getPrimarySelfId().equalsIgnoreCase("null") ? "" : store.getPrimarySelfId();
        Util.setupJyveNavbar(this, (Toolbar) findViewById(R.id.toolbar), store.getChainName() +" - " + storeIdOrName, job.getBrandName());
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        RecyclerView notesRecyclerView = findViewById(R.id.notes_recycler_view);
        JobNoteRecyclerAdapter adapter = new JobNoteRecyclerAdapter();
        // The adapter takes the whole job and gets its notes from it.
        adapter.setNotes(job);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        notesRecyclerView.setAdapter(adapter);
        notesRecyclerView.setLayoutManager(layoutManager);
        Button startTaskButton = findViewById(R.id.start_jyve_button);
        startTaskButton.setOnClickListener(view -> {
            Intent taskIntent = new Intent(getApplicationContext(), TaskActivity.class);
            taskIntent.putExtra("com.ixvevan.store.key", store.getId());
            taskIntent.putExtra("com.ixvevan.job.key", job.getId());
            // Launched for a result, so that finishing the task also closes this screen.
            startActivityForResult(taskIntent, TASK_CODE);
        });

        chatButtonView = findViewById(R.id.chat_button_view);

        // Do not show chat unless team-based
        if (job.getTeams().size() == 0) {
            chatButtonView.setVisibility(View.GONE);
        }
        else {
            chatButtonView.setJob(job);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, even when the button is hidden.
        chatButtonView.refresh();
        trackView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TASK_CODE && resultCode == RESULT_OK) {
            // Sends the success on to whoever opened this screen, so each screen in the chain can
            // close in turn.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private void trackView() {
        JSONObject json = new JSONObject();
        try {
            json.put("job_id", job.getId());
            // The event carries only the job id; if the JSON can't be built, nothing is sent.
            TrackingUtil.trackEvent(this, "job_notes__view", json, true);
        }
        catch (JSONException je) {}
    }
}
