/*
 * Saves the instructions text to the ride info after each edit. Only afterTextChanged acts, and it
 * skips empty text, so deleting every character leaves the last non-empty comment in place. That
 * comment stays until CommentsFocusListener saves the empty text on focus loss.
 */
package com.mivetix.iride.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivetix.iride.helper.ConsoleLog;

final class CommentsTextWatcher implements TextWatcher {
    private RideInfoFragment fragment;

    CommentsTextWatcher( RideInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged( CharSequence s, int start, int count, int after ) {

    }

    @Override
    public final void onTextChanged( CharSequence s, int start, int before, int count ) {

    }

    @Override
    public final void afterTextChanged( Editable s ) {
        if (!s.toString().equals( "" )) {
            fragment.rideInfo.setComments( s.toString() );
            ConsoleLog.wtf("RideInfoFragment", "set comments");
        }
    }
}
