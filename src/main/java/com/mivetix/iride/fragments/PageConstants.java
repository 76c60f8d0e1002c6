package com.mivetix.iride.fragments;

/**
 * Page types of the ride information wizard. They are compile-time constants so RideInfoFragment
 * can switch on them.
 */
final class PageConstants {

    static final int DATE = 1;
    static final int TIME = 2;
    static final int COMMENTS = 3;

    /**
     * Page types in pager order: the date, then the time, then the comments.
     */
    static int[] getPageTypes() {
        // A new array on each call, so a caller may change it without affecting others.
        return new int[] {DATE, TIME, COMMENTS};
    }

    private PageConstants() {
    }
}
