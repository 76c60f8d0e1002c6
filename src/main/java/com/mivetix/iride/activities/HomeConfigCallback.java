/*
 * Config-load callback that navigates to the stored target screen whether the fetch succeeds or
 * fails; a failure only adds a toast.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class HomeConfigCallback extends ResponseListener {
    private HomeActivity activity;
    private Class targetClass;

    HomeConfigCallback(HomeActivity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        UiHelper.breadcrumb("HA1");
        this.activity.navigateTo(this.targetClass);
    }

    @Override
    public final void onError(String err) {
        UiHelper.breadcrumb("HA2");
        UiHelper.showToast(this.activity.context, "Can't read config");
        // Navigation still happens on error, so a missing config does not block the user.
        this.activity.navigateTo(this.targetClass);
    }
}
