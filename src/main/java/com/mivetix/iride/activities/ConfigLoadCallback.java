/*
 * Completion callback for the config fetch started by ConfigLoader. Both outcomes call next() so
 * the serial task chain keeps moving, and a failure also shows a toast.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class ConfigLoadCallback extends ResponseListener {
    private ConfigLoader loader;
    private UiHelper onLoaded;

    ConfigLoadCallback(ConfigLoader loader, UiHelper onLoaded) {
        this.loader = loader;
        this.onLoaded = onLoaded;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        UiHelper.breadcrumb("HA4");
        this.onLoaded.next();
    }

    @Override
    public final void onError(String err) {
        UiHelper.breadcrumb("HA5");
        // Failure is not fatal: the chain goes on and the user only sees a toast.
        this.onLoaded.next();
        UiHelper.showToast(this.loader.activity.context, "Can't read config");
    }
}
