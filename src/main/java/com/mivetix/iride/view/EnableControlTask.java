/*
 * Takes the control out of the error state (state 2) and back to its slots. Depending on the
 * immediate flag and FeatureFlags.isRideNowAllowed(), it takes one of three branches. Each branch
 * places the wrappers at a start position and then hands submitAnimation a PositionListener and a
 * distance. The error view fades out as the slots fade in. The immediate branch ends in state 1.
 * The other two set bothSlotsShown and end in state 0.
 */
package com.mivetix.iride.view;

import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.helper.ConsoleLog;

/**
 * Brings the slots back over the error area; does nothing unless the error state (state 2)
 * is showing.
 */
final class EnableControlTask implements Runnable {
    final ReservationControl control;
    /**
     * Chooses the first branch, which brings back only rideLaterWrapper, stretched to the error
     * area's width.
     */
    private boolean immediate;

    EnableControlTask(ReservationControl control, boolean immediate) {
        this.control = control;
        this.immediate = immediate;
    }

    @Override
    public final void run() {
        // Any state other than 2 makes this a no-op, so calling it twice is harmless.
        if (control.state != 2) {
            return;
        }
        if (immediate) {
            // Puts the wrapper one error-area width plus one margin left of its home: with
            // errorArea.width 290 and margin 10, that is -300.
            final int startX = -(control.errorArea.width + control.margin);
            control.rideLaterWrapper.setLeftMargin(startX);
            control.rideLaterWrapper.setWidth(control.errorArea.width);

            ConsoleLog.debug("ReservationControl", "enabledControl 1");
            // The distance is errorArea.width + 2*margin, 310 in that example, so the last frame
            // puts the left margin at -300 + 310 = 10, which is leftSlot.left.
            control.submitAnimation(new PositionListener() {
                private int startOffset = -(control.errorArea.width + control.margin);

                @Override
                public void onPosition(int position, int total) {
                    // alpha runs from 1 at position 0 to 0 at position == total, so the error view
                    // fades out while the wrapper fades in by the complement.
                    float alpha = 1f - (float) position / total;

                    control.rideLaterWrapper.setLeftMargin(startOffset + position);
                    control.rideLaterWrapper.applyAlpha(1f - alpha);

                    control.errorWrapper.applyAlpha(alpha);
                }
            }, control.errorArea.width + (control.margin << 1));
            control.state = 1;
        } else if (FeatureFlags.isRideNowAllowed()) {
            final int startX = -(control.errorArea.width + control.margin);
            control.rideLaterWrapper.setLeftMargin(startX);
            control.rideLaterWrapper.setWidth(control.errorArea.width);

            ConsoleLog.debug("ReservationControl", "enabledControl 2");
            control.submitAnimation(new PositionListener() {
                private int startOffset = -(control.errorArea.width + control.margin);

                @Override
                public void onPosition(int position, int total) {
                    float alpha = 1f - (float) position / total;

                    control.rideLaterWrapper.setLeftMargin(startOffset + position);
                    control.rideLaterWrapper.applyAlpha(1f - alpha);
                    // From the first frame on, rideLaterWrapper shrinks to half the error area's
                    // width to make room for rideNowWrapper.
                    control.rideLaterWrapper.setWidth(control.errorArea.width / 2);

                    // rideNowWrapper trails rideLaterWrapper by one slot width plus a margin, so
                    // both slide in together with a gap between them.
                    control.rideNowWrapper.setLeftMargin(startOffset + control.leftSlot.width + control.margin + position);
                    control.rideNowWrapper.applyAlpha(1f - alpha);

                    control.errorWrapper.applyAlpha(alpha);
                }
            }, control.errorArea.width + (control.margin << 1));
            // Both slots show again, as in state 0.
            control.bothSlotsShown = true;
            control.state = 0;
        } else {
            // Each wrapper starts one slot width plus 1.5 margins outside its slot: with width 140
            // and margin 10, that is 155, so rideLater starts at -145 and rideNow at 315.
            control.rideLaterWrapper.setLeftMargin(control.leftSlot.left - (control.leftSlot.width + control.margin + control.margin / 2));
            control.rideLaterWrapper.setWidth(control.leftSlot.width);

            control.rideNowWrapper.setLeftMargin(control.rightSlot.left + (control.leftSlot.width + control.margin + control.margin / 2));
            control.rideNowWrapper.setWidth(control.rightSlot.width);

            ConsoleLog.debug("ReservationControl", "enabledControl 3");
            // The distance is the same 155, so rideLater ends at 10 and rideNow at 160, exactly
            // leftSlot.left and rightSlot.left.
            control.submitAnimation(new PositionListener() {
                private int startX = control.leftSlot.left - (control.leftSlot.width + control.margin + control.margin / 2);
                private int endX = control.rightSlot.left + (control.leftSlot.width + control.margin + control.margin / 2);

                @Override
                public void onPosition(int position, int total) {
                    float alpha = 1f - (float) position / total;
                    // rideNowWrapper moves left by position while rideLaterWrapper moves right by
                    // the same amount.
                    control.rideNowWrapper.setLeftMargin(endX - position);
                    control.rideNowWrapper.applyAlpha(1f - alpha);

                    control.rideLaterWrapper.setLeftMargin(startX + position);
                    control.rideLaterWrapper.applyAlpha(1f - alpha);

                    control.errorWrapper.applyAlpha(alpha);
                }
            }, control.leftSlot.width + control.margin + control.margin / 2);
            control.bothSlotsShown = true;
            control.state = 0;

            ConsoleLog.debug("ReservationControl", "enabledControl 4");
        }
    }
}
