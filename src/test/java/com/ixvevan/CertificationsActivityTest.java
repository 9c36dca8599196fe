/*
 * Tests the certification list and detail screens for two seeded users. The list's rows are read
 * from the RecyclerView's attached children: column collects their texts and icons collects the
 * drawable resource ids. A row click's started intent is captured and used to build
 * GetCertifiedActivity, so whatever extras the list sets are carried over.
 */
package com.ixvevan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationsActivityTest extends AppTestSupport {

    @Test
    public void listsMyCertificationsAndShowsWhatOneStillNeeds() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        Activity list = Robolectric.buildActivity(CertificationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertificationsActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.certifications_recycler);
        // The wait is for exactly three attached rows, the full list for this user.
        idleUntil(() -> rows.getChildCount() == 3);
        // The invite-only one shows because I was invited; the first two are achieved.
        assertEquals(Arrays.asList("Stocking Certification", "Assembly Certification", "Display Certification"),
                column(rows, R.id.certification_title_tv));
        // Icons are compared by the resource id each drawable was created from, so fulfilled and
        // unfulfilled medals are told apart without comparing pixels.
        assertEquals(Arrays.asList(R.drawable.ic_medal_fulfilled, R.drawable.ic_medal_fulfilled, R.drawable.ic_medal_unfulfilled),
                icons(rows, R.id.completed_iv));

        // The third row is the unfulfilled Display certification.
        rows.getChildAt(2).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GetCertifiedActivity.class.getName(), opened.getComponent().getClassName());
        Activity display = Robolectric.buildActivity(GetCertifiedActivity.class, opened).setup().get();
        RecyclerView needs = display.findViewById(R.id.job_types_recycler);
        idleUntil(() -> needs.getChildCount() > 0);
        assertEquals("Display Certification", ((TextView) display.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Build displays for brands.", ((TextView) display.findViewById(R.id.description_tv)).getText().toString());
        assertEquals(Arrays.asList("Display Building"), column(needs, R.id.title_tv));
        // An unmet requirement shows the help icon.
        assertEquals(Arrays.asList(R.drawable.ic_help), icons(needs, R.id.status_iv));
        needs.getChildAt(0).findViewById(R.id.lesson_btn).performClick();
        // The lesson button opens a screen whose URL is passed under this extra key.
        assertEquals("https://lessons.example/displays",
                shadowOf(display).getNextStartedActivity().getStringExtra("com.ixvevan.url.key"));

        // The first row, Stocking, is already achieved.
        rows.getChildAt(0).performClick();
        Activity stocking = Robolectric.buildActivity(GetCertifiedActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView done = stocking.findViewById(R.id.job_types_recycler);
        idleUntil(() -> done.getChildCount() == 3);
        assertEquals(Arrays.asList("Stocking Basics", "Safety in the Store", "Skills Demo"), column(done, R.id.title_tv));
        // Every requirement is met, so each row shows a checkmark.
        assertEquals(Arrays.asList(R.drawable.ic_checkmark, R.drawable.ic_checkmark, R.drawable.ic_checkmark), icons(done, R.id.status_iv));
        // A met requirement hides its lesson button.
        assertEquals(View.GONE, done.getChildAt(0).findViewById(R.id.lesson_btn).getVisibility());
    }

    @Test
    public void anApplicantSeesOnlyTheCertificationsOpenToThem() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        Activity list = Robolectric.buildActivity(CertificationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertificationsActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.certifications_recycler);
        idleUntil(() -> rows.getChildCount() > 0);
        // The applicant sees two certifications; Assembly is absent, and neither is achieved.
        assertEquals(Arrays.asList("Stocking Certification", "Display Certification"), column(rows, R.id.certification_title_tv));
        assertEquals(Arrays.asList(R.drawable.ic_medal_unfulfilled, R.drawable.ic_medal_unfulfilled), icons(rows, R.id.completed_iv));
    }

    /**
     * Reads only the children currently attached, in screen order. Each row must hold a TextView
     * with the given id.
     */
    private static List<String> column(RecyclerView rows, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Uses Robolectric's drawable shadow to recover the resource id behind each row's ImageView.
     */
    private static List<Integer> icons(RecyclerView rows, int id) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            icons.add(shadowOf(((ImageView) rows.getChildAt(i).findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        return icons;
    }
}
