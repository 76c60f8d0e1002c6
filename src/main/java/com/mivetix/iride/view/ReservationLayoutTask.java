/*
 * Lays out the control from its measured size: two equal slots, one per wrapper, and an error area
 * covering both. The Bounds it builds are what the other tasks read; until it runs, rightSlot is
 * null. Every slot and the error area keeps a margin on each edge.
 */
package com.mivetix.iride.view;

final class ReservationLayoutTask implements Runnable {
    private ReservationControl control;

    ReservationLayoutTask(ReservationControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        control.controlWidth = control.getWidth();
        control.controlHeight = control.getHeight();

        control.leftSlot = new Bounds();
        control.leftSlot.left = control.margin;
        control.leftSlot.top = control.margin;
        // Three margins sit across the width, left, middle and right, and the rest is split in
        // two: width 310 with margin 10 gives slots of 140.
        control.leftSlot.width = (control.controlWidth - control.margin * 3) / 2;
        control.leftSlot.height = control.controlHeight - (control.margin << 1);
        // rideLaterWrapper goes in the left slot.
        control.rideLaterWrapper.setLeftMargin(control.leftSlot.left);
        control.rideLaterWrapper.setTopMargin(control.leftSlot.top);
        control.rideLaterWrapper.setWidth(control.leftSlot.width);
        control.rideLaterWrapper.setHeight(control.leftSlot.height);

        control.rightSlot = new Bounds();
        // The right slot begins after the left margin, the left slot and the middle margin: 10 +
        // 140 + 10 = 160.
        control.rightSlot.left = control.leftSlot.width + (control.margin << 1);
        control.rightSlot.top = control.margin;
        control.rightSlot.width = control.leftSlot.width;
        control.rightSlot.height = control.leftSlot.height;
        // rideNowWrapper goes in the right slot.
        control.rideNowWrapper.setLeftMargin(control.rightSlot.left);
        control.rideNowWrapper.setTopMargin(control.rightSlot.top);
        control.rideNowWrapper.setWidth(control.rightSlot.width);
        control.rideNowWrapper.setHeight(control.rightSlot.height);

        control.errorArea = new Bounds();
        control.errorArea.left = control.margin;
        control.errorArea.top = control.margin;
        // The error area spans both slots and the middle gap: 310 - 20 = 290, the same as 140 + 10
        // + 140.
        control.errorArea.width = control.controlWidth - (control.margin << 1);
        control.errorArea.height = control.controlHeight - (control.margin << 1);
    }
}
