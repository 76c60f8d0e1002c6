/*
 * Saves the instructions text to the ride info when the field loses focus. Unlike the text
 * watcher, it also saves empty text, so a cleared field still reaches the ride info.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.helper.ConsoleLog;

final class CommentsFocusListener implements View.OnFocusChangeListener {
    private RideInfoFragment fragment;

    CommentsFocusListener( RideInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange( View v, boolean hasFocus ) {
        if (!hasFocus) {
            ConsoleLog.wtf( "RideInfoFragment", "set comments 2" );
            fragment.rideInfo.setComments( fragment.instructions.getText().toString() );
        }
    }
}
