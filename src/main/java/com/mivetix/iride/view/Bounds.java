package com.mivetix.iride.view;

final class Bounds {
    /**
     * A slot's left and top margins and its width and height, in pixels.
     */
    public int left, height, top, width;

    Bounds() {
    }
}
