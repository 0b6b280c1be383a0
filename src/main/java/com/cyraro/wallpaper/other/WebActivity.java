/*
 * Opens the address from the "url" extra in a WebView with JavaScript on, and closes the screen
 * when the title bar is tapped.
 */
package com.cyraro.wallpaper.other;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyraro.wallpaper.R;
import com.cyraro.wallpaper.util.base.BaseActivity;

/**
 * Shows the page at the "url" extra; "hide" true hides the title bar.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        View title = findViewById(R.id.web_title);
        title.setOnClickListener(v -> finish());
        // The extra defaults to false, so callers that omit "hide" keep the title bar, while the
        // Me page links pass true.
        if (getIntent().getBooleanExtra("hide", false)) {
            title.setVisibility(View.GONE);
        }
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load inside this view instead of leaving for
        // another browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
