/*
 * Builds parallel lists of lesson URLs and titles from one intent source, in the order URL, single
 * lesson, job, and shows them one at a time. The close button, and back once the page history is
 * used up, step to the next lesson; past the last one they finish. clearHistoryOnLoad clears the
 * WebView history once the next lesson's page finishes, so back then stays within the current
 * lesson.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvevan.Util.Util;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmLesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows lessons in a WebView: an onboarding lesson by URL, one lesson of a requirement, or every
 * lesson a job requires, one after the other. Leaving returns RESULT_OK (request 1001) so the
 * caller reloads what the lessons fulfilled.
 */
public class LessonBrowserActivity extends AppCompatActivity {

    /**
     * Kept parallel with titles: addLesson appends to both and current indexes both.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Stays below urls.size() whenever showLesson runs.
     */
    private int current = 0;
    private boolean clearHistoryOnLoad = false;

    private WebView webView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_browser);

        Intent intent = getIntent();
        RealmLesson lesson = intent.getParcelableExtra("com.ixvevan.lessonly.key");
        RealmJob job = intent.getParcelableExtra("com.ixvevan.job.full.object.key");
        if (intent.getStringExtra("com.ixvevan.url.key") != null) {
            addLesson(intent.getStringExtra("com.ixvevan.url.key"), getString(R.string.lesson_browser_title));
        } else if (lesson != null) {
            addLesson(lesson.getUrl(), lesson.getName());
        } else if (job != null) {
            for (RealmLesson jobLesson : job.getLessons()) {
                addLesson(jobLesson.getUrl(), jobLesson.getName());
            }
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_close);
        Util.setupJyveNavbar(this, toolbar, getString(R.string.lesson_browser_title));
        toolbar.setNavigationOnClickListener(v -> nextLessonOrFinish());

        View progressSpinner = findViewById(R.id.progress_spinner);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cleared after the new lesson's page finishes loading, so its first page becomes
                // the start of the history.
                if (clearHistoryOnLoad) {
                    clearHistoryOnLoad = false;
                    view.clearHistory();
                }
                progressSpinner.setVisibility(View.GONE);
            }
        });

        // The caller reloads on any return, whether or not a lesson was finished.
        setResult(RESULT_OK);
        // No usable URL, e.g. a job whose lessons all lack URLs, finishes with the result already
        // set.
        if (urls.isEmpty()) {
            finish();
            return;
        }
        showLesson();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            nextLessonOrFinish();
        }
    }

    private void addLesson(String url, String title) {
        // Lessons without a URL are skipped and do not count toward the lesson total.
        if (url == null) return;
        urls.add(url);
        titles.add(title != null ? title : getString(R.string.lesson_browser_title));
    }

    private void showLesson() {
        toolbar.setTitle(titles.get(current));
        // E.g. the third of five lessons shows a count built from 3 and 5; a single lesson has no
        // subtitle.
        toolbar.setSubtitle(urls.size() > 1 ? getString(R.string.lesson_browser_count, current + 1, urls.size()) : null);
        findViewById(R.id.progress_spinner).setVisibility(View.VISIBLE);
        webView.loadUrl(urls.get(current));
    }

    private void nextLessonOrFinish() {
        // With 3 lessons, current 0 or 1 advances and current 2 finishes.
        if (current < urls.size() - 1) {
            current++;
            clearHistoryOnLoad = true;
            showLesson();
        } else {
            finish();
        }
    }
}
