/* Stand-in for the ad SDK's in-app browser: shows the extra_url extra in a WebView. */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MraidBrowser extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }
}
