/*
 * Holds app-wide state as public static fields that any class reads and writes directly, with no
 * locking, so values last as long as the process does and their order of change depends on the
 * callers. The one private field, the current reservation, is reached only through a getter and a
 * setter, and both log each access at the "wtf" level through ConsoleLog. The setter also logs a
 * caller label.
 */
package com.mivetix.iride.helper;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.mivetix.iride.fragments.CurrentRideStatusFragment;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.model.Reservation;
import com.mivetix.iride.model.Ride;
import com.mivetix.iride.model.StringPair;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Contains global objects that can be accessed from anywhere in the application.
 * 
 */
public final class AppGlobals {
	/**
	 * Fields not given a value here start at the Java defaults: null for objects, false for
	 * booleans such as paused and hasNetwork, and 0 for retryCount.
	 */
	public static boolean loggingEnabled = true;
	public static Context appContext;
	public static Address lastAddress;
	public static Address lastDestinationAddress;
	public static boolean destinationChanging = false;
	public static String deviceId;
	public static boolean locationUpdating = false;
	public static boolean isRunning = false;
	public static boolean paused;
	public static Location lastLocation = null;
	public static boolean locationEnabled = true;
	public static NewRideFragment newRideFragment;
	public static AuthResult activeSession;
	public static boolean hasNetwork;
	public static String activeJobNumber;
	public static int retryCount;
	public static LinkedList<StringPair> udfValues;
	public static boolean pollingActive = false;
	public static Ride activeRideInfo;
	public static Ride currentRideStatus;
	public static Ride mLastActiveRide = null;
	public static JSONObject userPayload = null;
	public static Time startTime = null;
	public static Time endTime = null;
	public static DisplayMetrics displayMetrics = null;
	public static CurrentRideStatusFragment currentRideFragment;
    private static Reservation currentRide = null;
	
	public static Reservation getCurrentRide() {
        ConsoleLog.wtf("GLOBAL", "getmCurrentRide() ");
		return currentRide;
	}

	/**
	 * calledFrom only feeds the log line; a null reservation is stored as it is and later returned
	 * by getCurrentRide.
	 */
	public static void setCurrentRide(final Reservation r, String calledFrom) {
        ConsoleLog.wtf("GLOBAL", "set mCurrentRide from " + calledFrom);
		currentRide = r;
	}
}
