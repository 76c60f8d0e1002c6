/*
 * Shows an error message over the control. Outside state 2 it sets the text, then animates the
 * slot wrappers out to the left and right while the error view fades in. Which animation runs
 * depends on whether both slots or only the wide ride-later slot are showing. It always ends in
 * state 2. Already in state 2, only the text changes. During a running animation, that change is
 * deferred through pendingAction and replaces any action already waiting there. The end positions
 * match the start positions EnableControlTask uses on the way back.
 */
package com.mivetix.iride.view;

final class SetTextTask implements Runnable {
    final ReservationControl control;
    final String text;

    SetTextTask(ReservationControl control, String text) {
        this.control = control;
        this.text = text;
    }

    @Override
    public final void run() {
        if (control.state != 2) {
            control.errorText.setText(text);
            // Sets the error view to 0.8 before the animation starts; the listener then takes over
            // its alpha from the first frame.
            control.errorWrapper.applyAlpha(0.8f);

            if (control.bothSlotsShown) {
                control.submitAnimation(new PositionListener() {
                    private int startX = control.margin;
                    // endX is where the right slot begins: leftSlot.width + 2*margin, which equals
                    // rightSlot.left.
                    private int endX = control.leftSlot.width + (control.margin << 1);

                    @Override
                    public void onPosition(int position, int total) {
                        float alpha = 1f - (float) position / total;
                        control.rideNowWrapper.setLeftMargin(endX + position);
                        control.rideNowWrapper.applyAlpha(alpha);

                        control.rideLaterWrapper.setLeftMargin(startX - position);
                        control.rideLaterWrapper.applyAlpha(alpha);

                        control.errorWrapper.applyAlpha(1f - alpha);
                    }
                }, control.leftSlot.width + control.margin + control.margin / 2);
            } else {
                control.submitAnimation(new PositionListener() {
                    private int startX = control.margin;

                    @Override
                    public void onPosition(int position, int total) {
                        float alpha = 1f - (float) position / total;

                        control.rideLaterWrapper.setLeftMargin(startX - position);
                        control.rideLaterWrapper.applyAlpha(alpha);

                        control.errorWrapper.applyAlpha(1f - alpha);
                    }
                }, control.errorArea.width + (control.margin << 1));
            }
            control.state = 2;
        } else {
            // In the error state, only the message text changes; the slots are not animated again.
            if (control.animationThread != null) {
                control.pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        control.errorText.setText(text);
                    }
                };
            } else {
                control.errorText.setText(text);
            }
        }
    }
}
