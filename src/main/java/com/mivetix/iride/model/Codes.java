/*
 * Integer codes telling ride-now (1) apart from ride-later (2) requests.
 */
package com.mivetix.iride.model;

public final class Codes {

    public static final int RIDE_NOW = 1;
    public static final int RIDE_LATER = 2;

    protected Codes() {
    }
}
