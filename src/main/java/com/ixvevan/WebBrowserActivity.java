/*
 * Shows a web page in a WebView, taking the URL and an optional toolbar title from intent extras
 * and falling back to a string resource when the title is missing. Links open inside the same
 * WebView, and a bottom bar offers back, forward and reload, with the arrows re-tinted after each
 * page load. Page scripts can close the screen through a JavaScript object registered under the
 * name Android.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvevan.Util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebBrowserActivity extends AppCompatActivity {

    private Logger log = LoggerFactory.getLogger(WebBrowserActivity.class);

    /**
     * When true, the back, forward and reload bar is hidden while the page and toolbar still work.
     */
    public static final String HIDE_NAVBAR_KEY = "com.ixvevan.store.key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);

        Intent intent = getIntent();
        String url = intent.getStringExtra("com.ixvevan.url.key");
        String title = intent.getStringExtra("com.ixvevan.title.key");
        boolean hideNavbar = intent.getBooleanExtra(HIDE_NAVBAR_KEY, false);
        if (title == null) title = getResources().getString(R.string.jyve);

        ImageView arrowLeft = findViewById(R.id.arrow_left_iv);
        ImageView arrowRight = findViewById(R.id.arrow_right_iv);
        ImageView reload = findViewById(R.id.reload_iv);
        WebView webView = findViewById(R.id.webview);

        RelativeLayout navigationBar = findViewById(R.id.web_nav_bar);
        if (hideNavbar) navigationBar.setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Arrows turn white when history allows that direction and warm grey otherwise,
                // refreshed after every finished load.
                arrowLeft.setColorFilter(getResources().getColor(view.canGoBack() ? R.color.white : R.color.warmGrey));
                arrowRight.setColorFilter(getResources().getColor(view.canGoForward() ? R.color.white : R.color.warmGrey));

            }
        });

        // Registered before the first loadUrl, so the object is present when the initial page
        // loads.
        addJSCallbacks(webView);

        webView.loadUrl(url);

        arrowLeft.setOnClickListener(v -> webView.goBack());

        arrowRight.setOnClickListener(v -> webView.goForward());

        reload.setOnClickListener(v -> webView.reload());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_close);
        Util.setupJyveNavbar(this, toolbar, title);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void addJSCallbacks(WebView webView) {
        Object jsListener = new Object() {
            @JavascriptInterface
            public void closeWebView() {
                finish();
            }
        };
        webView.addJavascriptInterface(jsListener, "Android");
    }
}
