package com.mivetix.iride.view;

final class Bounds {
    /**
     * A pixel range with a moving position and a per-step increment.
     */
    public int start, current, end, step;

    Bounds() {
    }
}
