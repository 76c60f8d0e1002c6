package com.mivetix.iride.view;

/**
 * The default does nothing. Subclasses override only what they need.
 */
class PositionListener {
    /**
     * Marks step completion during the animation.
     */
    public void onPosition(int completedSteps, int totalSteps) {}
}
