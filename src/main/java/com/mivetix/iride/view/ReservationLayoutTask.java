package com.mivetix.iride.view;

/**
 * Splits the control into two side-by-side slots and one full-width error area, all inset by
 * margin; must run after the control has been measured.
 */
final class ReservationLayoutTask implements Runnable {
    private ReservationControl control;

    ReservationLayoutTask(ReservationControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        control.controlWidth = control.getWidth();
        control.controlHeight = control.getHeight();

        control.rideNowPosition = new Bounds();
        control.rideNowPosition.left = control.margin;
        control.rideNowPosition.top = control.margin;
        // Two slots plus three margins fill the width: with width 330 and margin 10, each slot is
        // (330 - 30) / 2 = 150.
        control.rideNowPosition.width = (control.controlWidth - control.margin * 3) / 2;
        // Height minus a margin above and below; the same height is used for every area.
        control.rideNowPosition.height = control.controlHeight - (control.margin << 1);
        // The rideNowPosition bounds are applied to rideLaterWrapper, so that wrapper sits in the
        // left slot.
        control.rideLaterWrapper.setLeftMargin(control.rideNowPosition.left);
        control.rideLaterWrapper.setTopMargin(control.rideNowPosition.top);
        control.rideLaterWrapper.setWidth(control.rideNowPosition.width);
        control.rideLaterWrapper.setHeight(control.rideNowPosition.height);

        control.rideLaterPosition = new Bounds();
        // Right slot starts after the left slot and two margins: 150 + 20 = 170 in the example
        // above.
        control.rideLaterPosition.left = control.rideNowPosition.width + (control.margin << 1);
        control.rideLaterPosition.top = control.margin;
        control.rideLaterPosition.width = control.rideNowPosition.width;
        control.rideLaterPosition.height = control.rideNowPosition.height;
        // The rideLaterPosition bounds are applied to rideNowWrapper, so that wrapper sits in the
        // right slot.
        control.rideNowWrapper.setLeftMargin(control.rideLaterPosition.left);
        control.rideNowWrapper.setTopMargin(control.rideLaterPosition.top);
        control.rideNowWrapper.setWidth(control.rideLaterPosition.width);
        control.rideNowWrapper.setHeight(control.rideLaterPosition.height);

        control.errorPosition = new Bounds();
        control.errorPosition.left = control.margin;
        control.errorPosition.top = control.margin;
        // Error area spans the whole width minus the outer margins; it is only recorded here, not
        // applied to a wrapper.
        control.errorPosition.width = control.controlWidth - (control.margin << 1);
        control.errorPosition.height = control.controlHeight - (control.margin << 1);
    }
}
