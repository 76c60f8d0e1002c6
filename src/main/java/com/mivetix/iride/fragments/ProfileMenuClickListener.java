/*
 * Handles the profile screen's header list button. While editing, it leaves edit mode by locking
 * the fields and showing the browse icons. Otherwise it hides the keyboard and toggles the home
 * sliding menu.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.UiHelper;

final class ProfileMenuClickListener
    implements android.view.View.OnClickListener
{

    ProfileMenuClickListener(ProfileFragment profilefragment)
    {
        super();
        profileFragment = profilefragment;
    }

    @Override
    public final void onClick(View view)
    {
        if(profileFragment.editing)
        {
            profileFragment.setFieldsEnabled(false);
            profileFragment.headerControls.showBrowseMode();
            profileFragment.editing = false;
        } else
        {
            UiHelper.hideKeyboard(profileFragment.getActivity());
            // A null activity or sliding menu makes the toggle throw a NullPointerException, which
            // is absorbed so the click does nothing.
            try
            {
                ((HomeActivity)profileFragment.getActivity()).getSlidingMenu().toggle(true);
                return;
            }
            catch(NullPointerException nullpointerexception)
            {
                return;
            }
        }
    }

    private ProfileFragment profileFragment;
}
