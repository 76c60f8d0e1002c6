/*
 * Ends the config read that follows a rating: success and failure both close the progress dialog
 * and go on to showThanks, so a failed read only adds a message.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.UiHelper;

import org.json.JSONObject;

final class ConfigCallback extends ResponseListener {
    private FeedbackConfigCallback parent;

    ConfigCallback(FeedbackConfigCallback parent) {
        this.parent = parent;
    }

    /**
     * response is unused and may be null, because FeedbackConfigCallback calls onSuccess(null)
     * directly when it skips the fetch.
     */
    @Override
    public final void onSuccess(JSONObject response) {
        UiHelper.hideProgressDialog("CRSF5");
        FeedbackConfigCallback.showThanks(parent);
    }

    @Override
    public final void onError(String message) {
        UiHelper.hideProgressDialog("CRSF6");
        UiHelper.showMessage(parent.submitListener.fragment.context, "Can't read config");
        FeedbackConfigCallback.showThanks(parent);
    }
}
