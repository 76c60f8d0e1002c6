/*
 * Undoes HideSlotTask: from state 1 it shrinks the wide ride-later wrapper back to one slot and
 * slides the ride-now wrapper in from the right, ending in state 0.
 */
package com.mivetix.iride.view;

final class ShowSlotTask implements Runnable {
    final ReservationControl control;

    ShowSlotTask(ReservationControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        if (control.state != 1) {
            return;
        }

        // With errorArea.width 290, slot 140 and margin 10, the distance is 150. rideLater's width
        // goes 290 to 140, and rideNow's left goes 310 to 160 while it fades in.
        control.submitAnimation(new PositionListener() {
            private int startX = control.errorArea.width;

            @Override
            public void onPosition(int position, int total) {
                control.rideNowWrapper.setLeftMargin((control.margin << 1) + (startX - position));
                control.rideNowWrapper.applyAlpha((float) position / total);

                control.rideLaterWrapper.setWidth(startX - position);
            }
        }, control.leftSlot.width + control.margin);
        control.bothSlotsShown = true;
        control.state = 0;
    }
}
