/*
 * WebView client whose override returns false, so the WebView itself loads each link in place.
 */
package com.mivetix.iride.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LegalWebViewClient extends WebViewClient {
    LegalWebViewClient(LegalActivity activity) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
