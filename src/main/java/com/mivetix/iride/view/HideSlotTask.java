/*
 * Collapses the two-slot layout (state 0) to a single wide ride-later slot (state 1). If
 * ride-later is disabled, it then shows an error message.
 */
package com.mivetix.iride.view;

import com.mivetix.allstate.R;

final class HideSlotTask implements Runnable {
    final ReservationControl control;

    HideSlotTask(ReservationControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        // A null rightSlot means the layout has not run yet, so there are no bounds to
        // animate from.
        if (control.state != 0 || control.rightSlot == null) {
            return;
        }

        // rideLaterWrapper widens from rightSlot.width by rightSlot.width + margin: 140 becomes
        // 290, the error-area width when margin is 10. rideNowWrapper is pushed right past it and
        // fades out.
        control.submitAnimation(new PositionListener() {
            private int startX = control.rightSlot.width;

            @Override
            public void onPosition(int position, int total) {
                control.rideNowWrapper.setLeftMargin((control.margin << 1) + (startX + position));
                control.rideNowWrapper.applyAlpha(1f - (float) position / total);

                control.rideLaterWrapper.setWidth(startX + position);
            }
        }, control.rightSlot.width + control.margin);
        control.bothSlotsShown = false;

        // The error message is requested before the state is set to 1. disableWithMessage
        // therefore sees state 0.
        if (!control.rideLaterEnabled) {
            control.disableWithMessage(control.getContext().getString(R.string.no_vehicles_for_service_type));
        }
        control.state = 1;
    }
}
