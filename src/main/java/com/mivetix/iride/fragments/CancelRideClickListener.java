/*
 * Asks for confirmation before cancelling the ride: the click only opens a confirm dialog with the
 * cancel_ride title and question text. A RideSubmitRunnable built on the same fragment is handed
 * to that dialog as its action.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.allstate.R;
import com.mivetix.iride.config.ResourceCache;
import com.mivetix.iride.helper.UiHelper;

final class CancelRideClickListener implements View.OnClickListener {
    private CurrentRideStatusFragment fragment;

    CancelRideClickListener(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        UiHelper.showConfirmDialog(this.fragment.context, ResourceCache.getString(this.fragment.context, R.string.cancel_ride), ResourceCache.getString(this.fragment.context, R.string.are_you_sure_want_to_cancel_ride), new RideSubmitRunnable(this.fragment));
    }
}
