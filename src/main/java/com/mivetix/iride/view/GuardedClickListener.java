/*
 * Wraps a click listener and passes the click on only while the control is unlocked and no
 * animation thread is running; otherwise the click is logged and dropped.
 */
package com.mivetix.iride.view;

import android.view.View;
import com.mivetix.iride.helper.ConsoleLog;

final class GuardedClickListener implements View.OnClickListener {
    private ReservationControl control;
    private View.OnClickListener listener;

    GuardedClickListener(ReservationControl control, View.OnClickListener listener) {
        this.control = control;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (control.isLocked() || control.animationThread != null) {
            ConsoleLog.wtf("reservationControl", "mLocked or thread !null 188");
            return;
        }

        listener.onClick(view);
    }
}
