/*
 * Toggles the home sliding menu and hides the keyboard; it is attached only when the fragment is
 * inside HomeActivity, where slidingMenu is set.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.helper.UiHelper;

final class PromoMenuClickListener
    implements android.view.View.OnClickListener
{
    private PromoCodeFragment fragment;

    PromoMenuClickListener(PromoCodeFragment promofragment)
    {
        super();
        fragment = promofragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.slidingMenu.toggle(true);
        UiHelper.hideKeyboard(fragment.getActivity());
    }
}
