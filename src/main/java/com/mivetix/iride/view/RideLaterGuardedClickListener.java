/*
 * Passes clicks to the wrapped listener only when the control is neither locked nor animating. A
 * rejected click is logged under a different tag suffix than the other guard.
 */
package com.mivetix.iride.view;

import android.view.View;
import com.mivetix.iride.helper.ConsoleLog;

final class RideLaterGuardedClickListener implements View.OnClickListener {
    private ReservationControl control;
    private View.OnClickListener listener;

    RideLaterGuardedClickListener(ReservationControl control, View.OnClickListener listener) {
        this.control = control;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (control.isLocked() || control.animationThread != null) {
            ConsoleLog.wtf("reservationControl", "mLocked or thread !null 203");
            return;
        }

        listener.onClick(view);
    }
}
