/*
 * Takes the page address and title as intent extras set by start() and loads them into the
 * layout's WebView.
 */
package com.rentaro.lieying.activity.other;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentaro.lieying.R;
import com.rentaro.lieying.base.BaseActivity;

/**
 * Shows a web page (the terms pages of the drawer) with its title as the screen title.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * initView reads both extras under the keys url and title, so a caller building its own intent
     * must use the same keys.
     */
    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
