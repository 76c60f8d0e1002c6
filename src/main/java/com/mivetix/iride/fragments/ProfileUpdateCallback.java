/*
 * Finishes a profile update started by ProfileEditClickListener and holds the four submitted
 * values. On success it saves them to UserPreferences, makes them the fragment's saved strings and
 * shows a confirmation. On error it shows the message and puts the previous values back in the
 * fields. Both paths return the header to browse mode and close the progress dialog.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;

import org.json.JSONObject;

final class ProfileUpdateCallback extends ResponseListener
{
    @Override
    public final void onSuccess(JSONObject obj)
    {
    	clickListener.profileFragment.headerControls.showBrowseMode();
        UserPreferences prefs = new UserPreferences(clickListener.profileFragment.context);
        prefs.saveProfile(firstName, lastName, phone);
        prefs.saveEmail(email);
        // Updating the saved strings means later edits are compared against these new values, and
        // Back restores them.
        clickListener.profileFragment.firstName = firstName;
        clickListener.profileFragment.lastName = lastName;
        clickListener.profileFragment.phone = phone;
        clickListener.profileFragment.email = email;
        UiHelper.hideProgressDialog("ProfileFrag1");
    	UiHelper.showAlert(clickListener.profileFragment.context,  "Profile Updated", "Your profile has been updated");
    }

    @Override
    public final void onError(String s)
    {
    	clickListener.profileFragment.headerControls.showBrowseMode();
        UiHelper.hideProgressDialog("ProfileFrag2");
        UiHelper.showToast(clickListener.profileFragment.context, s);
        // The click listener has already locked the fields, so only their text needs resetting
        // here.
        clickListener.profileFragment.resetFields();
    }

    ProfileUpdateCallback(ProfileEditClickListener clickListener, String firstName, String lastName, String phone, String email)
    {
        super();
        this.clickListener = clickListener;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.email = email;
    }

    private String email;
    private String firstName;
    private String lastName;
    private String phone;

    private ProfileEditClickListener clickListener;
}
