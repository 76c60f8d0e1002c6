package com.mivetix.iride.listeners;

import java.util.Calendar;

/**
 * Collects the pickup date, time and comments chosen on the ride information pages.
 */
public interface PickupListener {

    void setPickupDate(Calendar date);

    /**
     * The time of day comes apart from the date, as an hour and a minute.
     */
    void setPickupTime(int hour, int minute);

    void setComments(String comments);

    /**
     * Moves on to the next page, or finishes after the last one.
     */
    void next();
}
