/*
 * Integer codes for how a field is displayed; getAll returns a copy of all five so callers cannot
 * alter the shared array.
 */
package com.mivetix.iride.model;

public final class DisplayType {

    public static final int TEXTBOX = 1;
    public static final int CHECKBOX = 2;
    private static int TYPE_THREE = 3;
    public static final int DROPDOWN = 4;
    private static int TYPE_FIVE = 5;

    private static final int[] VALUES = {TEXTBOX, CHECKBOX, TYPE_THREE, DROPDOWN, TYPE_FIVE};

    public static int[] getAll() {
        return VALUES.clone();
    }

    protected DisplayType() {
    }

}
