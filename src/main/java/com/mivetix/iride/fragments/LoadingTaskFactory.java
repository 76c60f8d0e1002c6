/*
 * Builds the progress dialog for a card refresh. Each createDialog returns a new CardsLoadTask
 * with the please-wait message. The factory carries the refresh task and the queue callback, which
 * the load task reads back.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.allstate.R;
import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.DialogFactory;
import com.mivetix.iride.helper.UiHelper;

final class LoadingTaskFactory implements DialogFactory {
    final CardRefreshCallback parent;
    final UiHelper callback;

    LoadingTaskFactory( CardRefreshCallback parent, UiHelper callback ) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final AppProgressDialog createDialog( Context c ) {
        return new CardsLoadTask( this, c, parent.fragment.context
                .getString( R.string.please_wait ) );
    }
}
