/*
 * Click handler for the profile edit/save header button, which toggles ProfileFragment between
 * browsing and editing. Entering edit mode unlocks the fields. Leaving it locks them again and
 * compares the field texts with the last loaded values. A request is sent only when something
 * changed, and ProfileUpdateCallback later returns the header to browse mode.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.UiHelper;

final class ProfileEditClickListener
    implements android.view.View.OnClickListener
{

    ProfileEditClickListener(ProfileFragment profilefragment)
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
            String firstName = UiHelper.getFieldText(profileFragment.firstNameField);
            String lastName = UiHelper.getFieldText(profileFragment.lastNameField);
            String phone = UiHelper.getFieldText(profileFragment.phoneField);
            String email = UiHelper.getFieldText(profileFragment.emailField);
            // One differing field is enough to send all four values; if nothing changed, browse
            // mode is restored at once without a request.
            if(!firstName.equals(profileFragment.firstName) || !lastName.equals(profileFragment.lastName) || !phone.equals(profileFragment.phone) || !email.equals(profileFragment.email))
            {
                UiHelper.showProgressDialog(profileFragment.context, "Updating profile...", false);
                TransportationJsonClient.updateProfile(profileFragment.context, firstName, lastName, phone, email, new ProfileUpdateCallback(this, firstName, lastName, phone, email));
            } else
            {
                profileFragment.headerControls.showBrowseMode();
            }
            UiHelper.hideKeyboard(profileFragment.getActivity());
        } else
        {
            profileFragment.setFieldsEnabled(true);
            profileFragment.headerControls.showEditMode();
        }
        // The editing flag flips after either branch, so the fragment already counts as browsing
        // while an update request is still outstanding.
        boolean flag;
        if(!profileFragment.editing)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        profileFragment.editing = flag;
    }

    final ProfileFragment profileFragment;
}
