/*
 * Opens a WebView on the terms address that setCompanyTermsUrl saved in the preferences, with
 * LegalWebViewClient as the view's client and a back button in a custom header.
 */
package com.mivetix.iride.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.UiHelper;
import com.ui.style.ViewUtils;

/**
 * Shows the company's terms page, whose address comes with the config.
 */
public class LegalActivity extends SherlockActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);

        View header = getLayoutInflater().inflate(R.layout.back_header, null);
        ImageButton backButton = (ImageButton) header.findViewById(R.id.btn_list);
        backButton.setOnClickListener(new LegalCloseListener(this));

        WebView webView = (WebView) findViewById(R.id.web_view);
        // The client is set before loadUrl so it already receives the first page load.
        webView.setWebViewClient(new LegalWebViewClient(this));
        // Without a config that named a terms page the view stays empty.
        String termsUrl = AddressFormatter.getCompanyTermsUrl(this);
        if (termsUrl != null) {
            webView.loadUrl(termsUrl);
        }

        // The header, inflated without a parent, becomes the action bar's custom view only after
        // its back button has its listener.
        UiHelper.setCustomActionBarView(getSupportActionBar(), header);
        ViewUtils.applyToView(getWindow().getDecorView());
    }
}
