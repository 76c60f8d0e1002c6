/*
 * Receives the profile response and copies FirstName, LastName, Email and CellPhone into both
 * ProfileFragment's saved strings and its text fields; later edits are compared against these
 * strings. An error closes the progress dialog and toasts the message.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileLoadCallback extends ResponseListener
{

    ProfileLoadCallback(ProfileFragment profilefragment)
    {
        super();
        fragment = profilefragment;
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
        UiHelper.hideProgressDialog("ProfileFrag3");
        // If a key is missing, getString throws: values assigned before it keep their new content
        // and the rest stay as they were.
        try
        {
            fragment.firstName = jsonobject.getString("FirstName");
            fragment.lastName = jsonobject.getString("LastName");
            fragment.email = jsonobject.getString("Email");
            fragment.phone = jsonobject.getString("CellPhone");
            fragment.firstNameField.setText(fragment.firstName);
            fragment.lastNameField.setText(fragment.lastName);
            fragment.emailField.setText(fragment.email);
            fragment.phoneField.setText(fragment.phone);

        }
        catch(JSONException jsonexception) { }
    }

    @Override
    public final void onError(String s)
    {
        UiHelper.hideProgressDialog("ProfileFrag4");
        UiHelper.showToast(fragment.context, s);
    }

    @Override
    public final void onCancel()
    {
    	// Cancel shows the loading dialog before delegating to the base class.
    	UiHelper.showProgressDialog(fragment.context,  "Obtaining profile...");
        super.onCancel();
    }

    @Override
    public final void onComplete()
    {
        super.onComplete();
        UiHelper.breadcrumb("ProfileFrag finnn");
    }

    private ProfileFragment fragment;
}
