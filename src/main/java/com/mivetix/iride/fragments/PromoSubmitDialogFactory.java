/*
 * Builds the progress dialog for one promo submission and carries the code and the request handle;
 * PromoSubmitTask sets the handle when shown and reads it on dismissal to cancel.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.allstate.R;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.DialogFactory;

final class PromoSubmitDialogFactory
    implements DialogFactory
{

    PromoSubmitDialogFactory(PromoSubmitClickListener promosubmitclicklistener, String s)
    {
        super();
        parent = promosubmitclicklistener;
        code = s;
    }

    @Override
    public final AppProgressDialog createDialog(Context context)
    {
        return new PromoSubmitTask(this, context, context.getString(R.string.please_wait));
    }

    /**
     * Null until the dialog has been shown.
     */
    RequestHandle request;
    final PromoSubmitClickListener parent;
    final String code;
}
