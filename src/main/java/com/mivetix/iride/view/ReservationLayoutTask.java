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
        control.rideNowOffset = control.getWidth();
        control.rideLaterOffset = control.getHeight();

        control.rideNowPosition = new Bounds();
        control.rideNowPosition.start = control.margin;
        control.rideNowPosition.end = control.margin;
        // Two slots plus three margins fill the width: with width 330 and margin 10, each slot is
        // (330 - 30) / 2 = 150.
        control.rideNowPosition.step = (control.rideNowOffset - control.margin * 3) / 2;
        // Height minus a margin above and below; the same height is used for every area.
        control.rideNowPosition.current = control.rideLaterOffset - (control.margin << 1);
        // The rideNowPosition bounds are applied to rideLaterWrapper, so that wrapper sits in the
        // left slot.
        control.rideLaterWrapper.setLeftMargin(control.rideNowPosition.start);
        control.rideLaterWrapper.setTopMargin(control.rideNowPosition.end);
        control.rideLaterWrapper.setWidth(control.rideNowPosition.step);
        control.rideLaterWrapper.setHeight(control.rideNowPosition.current);

        control.rideLaterPosition = new Bounds();
        // Right slot starts after the left slot and two margins: 150 + 20 = 170 in the example
        // above.
        control.rideLaterPosition.start = control.rideNowPosition.step + (control.margin << 1);
        control.rideLaterPosition.end = control.margin;
        control.rideLaterPosition.step = control.rideNowPosition.step;
        control.rideLaterPosition.current = control.rideNowPosition.current;
        // The rideLaterPosition bounds are applied to rideNowWrapper, so that wrapper sits in the
        // right slot.
        control.rideNowWrapper.setLeftMargin(control.rideLaterPosition.start);
        control.rideNowWrapper.setTopMargin(control.rideLaterPosition.end);
        control.rideNowWrapper.setWidth(control.rideLaterPosition.step);
        control.rideNowWrapper.setHeight(control.rideLaterPosition.current);

        control.errorPosition = new Bounds();
        control.errorPosition.start = control.margin;
        control.errorPosition.end = control.margin;
        // Error area spans the whole width minus the outer margins; it is only recorded here, not
        // applied to a wrapper.
        control.errorPosition.step = control.rideNowOffset - (control.margin << 1);
        control.errorPosition.current = control.rideLaterOffset - (control.margin << 1);
    }
}
