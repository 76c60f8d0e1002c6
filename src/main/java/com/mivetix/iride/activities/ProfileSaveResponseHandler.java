/*
 * On a profile reply, stores first name, last name and cell phone in local preferences. Errors,
 * and replies missing any of these fields, are ignored.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileSaveResponseHandler extends ResponseListener {
    private Context context;

    ProfileSaveResponseHandler(HomeActivity activity, Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        UserPreferences preferences = new UserPreferences(this.context);
        try {
            // All three fields are read before saving, so a missing field skips the whole save
            // instead of storing part of it.
            preferences.saveProfile(response.getString("FirstName"), response.getString("LastName"), response.getString("CellPhone"));
        } catch (JSONException e) {
        }
    }

    @Override
    public final void onError(String err) {
    }
}
