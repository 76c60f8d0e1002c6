/*
 * Click handler that opens the phone dialer prefilled with the AboutFragment's phone number, as a
 * tel: URI.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallClickListener implements View.OnClickListener {

    private AboutFragment fragment;

    CallClickListener(AboutFragment fragment) {
       this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String uri = "tel:" + this.fragment.phone;
        // ACTION_DIAL shows the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        this.fragment.startActivity(intent);
    }
}
