/*
 * Models a blackout period read from JSON: Start and End seconds become calendars and millisecond
 * values, plus a courtesy message and a ConsumerApp flag. isWithinRange tests a millisecond
 * timestamp against the current startDate and endDate, which the setters can replace.
 * isWithinRangeCopy instead reparses the stored JSON, so setter changes never affect it. The copy
 * constructor shares the JSON and calendar objects with its source rather than creating new ones.
 */
package com.mivetix.iride.model;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivetix.iride.helper.ConsoleLog;

public final class BlackoutRide {
    private GregorianCalendar endDate;
    private long endMillis;
    private boolean inUse;
    private JSONObject json;
    private String message;
    private GregorianCalendar startDate;
    private long startMillis;
    /**
     * startCal and endCal start out as the same objects as startDate and endDate; the setters
     * replace only the latter, so the two pairs can diverge.
     */
    private GregorianCalendar endCal;
    private GregorianCalendar startCal;

    public BlackoutRide(JSONObject jsonObject)
            throws JSONException {
        this.json = jsonObject;
        this.startDate = new GregorianCalendar();
        // Start and End are read as seconds and multiplied by 1000, so a Start of 1,700 becomes
        // 1,700,000 ms. A missing key throws JSONException out of the constructor.
        this.startDate.setTimeInMillis(1000L * jsonObject.getLong("Start"));
        this.startCal = this.startDate;
        this.startMillis = (1000L * jsonObject.getLong("Start"));
        this.endDate = new GregorianCalendar();
        this.endDate.setTimeInMillis(1000L * jsonObject.getLong("End"));
        this.endCal = this.endDate;
        this.endMillis = (1000L * jsonObject.getLong("End"));

        ConsoleLog.wtf("BlackoutRideModel", "start " + this.startDate.getTime().toString());
        ConsoleLog.wtf("BlackoutRideModel", "end " + this.endDate.getTime().toString());
        // A missing Message key also throws JSONException.
        this.message = jsonObject.getString("Message");
        boolean consumerApp = false;
        // ConsumerApp defaults to "0" when absent, and only the value 1 sets inUse. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        if (Integer.parseInt(jsonObject.optString("ConsumerApp", "0")) == 1) {
            consumerApp = true;
        }
        this.inUse = consumerApp;
    }

    /**
     * This is a shallow copy, so mutating a calendar through either object changes both. startCal
     * and endCal stay null here, which is harmless because only isWithinRangeCopy reads them, and
     * it reads them from a freshly parsed instance.
     */
    public BlackoutRide(BlackoutRide other) {
        this.json = other.json;
        this.startDate = other.startDate;
        this.startMillis = other.startMillis;
        this.endDate = other.endDate;
        this.endMillis = other.endMillis;
        this.message = other.message;
        this.inUse = other.inUse;
    }


    public final boolean isWithinRange(Long time) {
        ConsoleLog.wtf("BlackoutRideModel", "isWithinRange " + time);
        ConsoleLog.wtf("BlackoutRideModel", "start " + this.startDate.getTimeInMillis());
        ConsoleLog.wtf("BlackoutRideModel", "end " + this.endDate.getTimeInMillis());
        ConsoleLog.wtf("BlackoutRideModel", "isWithinRange " + new Date(time.longValue()).toString());
        ConsoleLog.wtf("BlackoutRideModel", "start " + this.startDate.getTime().toString());
        ConsoleLog.wtf("BlackoutRideModel", "end " + this.endDate.getTime().toString());
        // Both ends are inclusive. With Start 1,000 s and End 2,000 s, a time of 2,000,000 ms is
        // in range and 2,000,001 ms is not. time must not be null, since it is unboxed.
        if ((time.longValue() >= this.startDate.getTimeInMillis()) && (time.longValue() <= this.endDate.getTimeInMillis())) {
            return true;
        }
        return false;
    }

    /**
     * Checks the range against a fresh copy parsed from the original JSON.
     */
    public final boolean isWithinRangeCopy(Long time) {
        try {
            // Reparsing can fail only if the stored JSON lacks a required key. The exception is
            // printed and the method falls through to return false.
            BlackoutRide br = new BlackoutRide(this.json);
            ConsoleLog.wtf("BlackoutRideModel", "isWithinRange2 " + time);
            ConsoleLog.wtf("BlackoutRideModel", "start " + br.startCal.getTimeInMillis());
            ConsoleLog.wtf("BlackoutRideModel", "end " + br.endCal.getTimeInMillis());
            ConsoleLog.wtf("BlackoutRideModel", "isWithinRange2 " + new Date(time.longValue()).toString());
            ConsoleLog.wtf("BlackoutRideModel", "start " + br.startCal.getTime().toString());
            ConsoleLog.wtf("BlackoutRideModel", "end " + br.endCal.getTime().toString());
            if ((time.longValue() >= br.startCal.getTimeInMillis()) && (time.longValue() <= br.endCal.getTimeInMillis())) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public final GregorianCalendar getStartDate() {
        return this.startDate;
    }

    public final void setStartDate(GregorianCalendar startDate) {
        this.startDate = startDate;
    }

    public final GregorianCalendar getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(GregorianCalendar endDate) {
        this.endDate = endDate;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * The JSON this blackout was read from, so it can be saved and parsed again.
     */
    public final JSONObject getJson() {
        return this.json;
    }

    public final boolean isInUse() {
        return this.inUse;
    }

    public final String toString() {
        return "BlackoutDateModel{startBlackoutDate=" + this.startDate + ", endBlackoutDate=" + this.endDate
                + ", courtesyMessage='" + this.message + '\'' + ", inUse=" + this.inUse + '}';
    }
}
