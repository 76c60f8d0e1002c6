/*
 * Serial task that loads address-formatter state and refreshes blackout dates, throttled by a
 * start time shared through AppGlobals. When there is no earlier fetch, or it was over a minute
 * ago, it records the new time and hands onLoaded to ConfigLoadCallback, which advances the chain.
 * Otherwise it advances the chain at once.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.text.format.Time;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.api.service.BlackoutDatesService;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.SerialTask;
import com.mivetix.iride.helper.UiHelper;

final class ConfigLoader implements SerialTask {
    final HomeActivity activity;
    private Context context;

    ConfigLoader(HomeActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void execute(UiHelper onLoaded) {
        UiHelper.showProgressDialog(this.context, "Reading config...", false);
        AddressFormatter.load(this.context);
        Time now = new Time();
        now.setToNow();
        // reload the config at most once a minute
        if (AppGlobals.startTime == null || now.toMillis(false) - AppGlobals.startTime.toMillis(false) > 60000) {
            // The time is recorded before the fetch, so a failed fetch also waits a full minute
            // before the next try.
            AppGlobals.startTime = new Time();
            AppGlobals.startTime.setToNow();
            BlackoutDatesService.fetch(this.context, new ConfigLoadCallback(this, onLoaded));
            return;
        }
        UiHelper.breadcrumb("HA6");
        onLoaded.next();
    }

    @Override
    public final String toString() {
        return "obtain_config";
    }
}
