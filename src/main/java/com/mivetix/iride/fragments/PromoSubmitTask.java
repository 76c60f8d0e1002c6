/*
 * Progress dialog that sends the promo-code validation when shown and cancels it when dismissed.
 * onShow starts the request through AuthRequestFactory.createCredentialSession with a
 * PromoSubmitCallback. onDismissing cancels that request through the handle stored on the factory,
 * or shows an error toast if no request was started.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.net.Uri;

import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class PromoSubmitTask extends AppProgressDialog
{

    PromoSubmitTask(PromoSubmitDialogFactory promosubmitdialogfactory, Context context, String s)
    {
        super(context, s);
        parent = promosubmitdialogfactory;
    }

    @Override
    public final void onShow()
    {
        java.text.SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(parent.parent.fragment.calendar != null)
        {
            simpledateformat.format(parent.parent.fragment.calendar.getTime());
        } else
        {
            simpledateformat.format(new Date());
        }
        // The code is appended to the request path encoded as one segment. The returned handle is
        // kept for cancelling.
        parent.request = AuthRequestFactory.createCredentialSession(parent.parent.fragment.context, (new StringBuilder("validatepromocode/")).append(Uri.encode(parent.code)).toString(), new PromoSubmitCallback(this));
    }

    @Override
    public final void onDismissing()
    {
        // A null handle means onShow never stored a request, so there is nothing to cancel.
        if(parent.request != null)
        {
            parent.request.cancel();
        } else
        {
        	UiHelper.showToast(parent.parent.fragment.context, "Can't submit promo code");
        }
    }

    final PromoSubmitDialogFactory parent;
}
