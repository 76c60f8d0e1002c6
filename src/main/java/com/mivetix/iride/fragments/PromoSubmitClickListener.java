/*
 * Submit button handler: a non-empty code opens a progress dialog built by
 * PromoSubmitDialogFactory, which sends the request; an empty field only shows a toast.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.helper.UiHelper;

final class PromoSubmitClickListener
    implements android.view.View.OnClickListener
{

    PromoSubmitClickListener(PromoCodeFragment promocodefragment)
    {
        super();
        fragment = promocodefragment;
    }

    @Override
    public final void onClick(View view)
    {
        String s = UiHelper.getFieldText(fragment.promoCodeField);
        // Only the length is checked, so any non-empty text is sent.
        if(s.length() > 0)
        {
        	UiHelper.breadcrumb("promo1");
            UiHelper.showProgressDialog(fragment.context, false, new PromoSubmitDialogFactory(this, s));
        } else
        {
            UiHelper.showToast(fragment.getActivity(), "Empty promo code!");
        }
    }

    final PromoCodeFragment fragment;

}
