package com.mivetix.iride.model;

/**
 * Integer code constants with no instances of the class intended.
 */
public final class Codes {

    public static final int ONE = 1;
    public static final int TWO = 2;

    protected Codes() {
    }
}
