/*
 * Builds a ChatRecyclerAdapter over four unsaved RealmJob objects, lays it out in a RecyclerView
 * inside a bare Activity, and reads the titles of the rows drawn. The jobs are filled through
 * realmSet$ accessors, so no Realm database is opened.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmTeam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.realm.RealmList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat list shows one row per chat: jobs whose team chats all belong to an earlier row are left out. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecyclerAdapterTest {

    @Test
    public void listsEachTeamChatOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        ChatRecyclerAdapter adapter = new ChatRecyclerAdapter(activity, null);
        // Job 1 covers chats a and b. Job 2 has only b, already covered, so it is left out. Job 3
        // adds c and stays. Job 4 has no chats and is left out too. The expected rows are job 1
        // and job 3.
        adapter.setJobs(Arrays.asList(job(1, "a", "b"), job(2, "b"), job(3, "b", "c"), job(4)));
        rows.setAdapter(adapter);
        activity.setContentView(rows);
        // Idling the main looper for 100 ms lets the layout pass run, so the row views exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<String> titles = new ArrayList<>();
        // Only rows that were laid out are children, and both expected rows fit on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("Brand: job 1", "Brand: job 3"), titles);
    }

    private static RealmJob job(int id, String... chatUrls) {
        // Each job gets one RealmTeam per URL, in order, so with no URLs its team list is empty.
        RealmList<RealmTeam> teams = new RealmList<>();
        for (String url : chatUrls) {
            RealmTeam team = new RealmTeam();
            team.realmSet$url(url);
            teams.add(team);
        }
        RealmStore store = new RealmStore();
        store.realmSet$chainName("Store");
        RealmJob job = new RealmJob();
        job.realmSet$id(id);
        job.realmSet$title("job " + id);
        job.realmSet$brandName("Brand");
        job.realmSet$teams(teams);
        job.realmSet$store(store);
        job.realmSet$dateStartAfter(new Date());
        return job;
    }
}
