// Shows a page (extra "url", e.g. the bundled agreement pages) under its title (extra "title").
package com.seldato.uservoice.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the launching intent, not from the page.
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // With a WebViewClient set, links load inside this WebView instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Loaded after the view is set. JavaScript stays off, since the WebSettings are left at
        // their defaults.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
