package com.aldatro.bus.base.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.anzogame.ui.BaseActivity;

/**
 * Shows a web page: VIEWTEMPLET_PARAM_WEBURL in a WebView under the title VIEWTEMPLET_PARAM_TITLE.
 */
public class WebViewBusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("VIEWTEMPLET_PARAM_TITLE"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("VIEWTEMPLET_PARAM_WEBURL"));
    }
}
