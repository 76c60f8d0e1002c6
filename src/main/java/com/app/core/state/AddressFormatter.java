package com.app.core.state;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.app.common.AuthStore;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.WelcomeActivity;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.application.IRideApplication;
import com.mivetix.iride.booking.PaymentType;
import com.mivetix.iride.bus.model.response.ActiveJobResponse;
import com.mivetix.iride.bus.model.response.CheckAvailabilityResponse;
import com.mivetix.iride.bus.model.response.ConfigResponse;
import com.mivetix.iride.bus.model.response.CreditCardResponse;
import com.mivetix.iride.bus.model.response.FrequentAddressesResponse;
import com.mivetix.iride.bus.model.response.HoursResponse;
import com.mivetix.iride.bus.model.response.NearbyCarsResponse;
import com.mivetix.iride.bus.model.response.ProfileResponse;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.SerialTaskQueue;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;
import com.mivetix.iride.model.BlackoutRide;
import com.mivetix.iride.model.CreditCard;
import com.mivetix.iride.net.http.RequestPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * State of the current booking session and the helpers around it: main-thread posting, the
 * booking inputs (pickup, destination, date, mode, promo, payment, card), the account and company
 * settings kept in the app's preferences, the active job, the blackout dates, address and map
 * helpers and Parcel byte encoding.
 */
public final class AddressFormatter {

    private static final String TAG = "AddressFormatter";

    /** The file UserPreferences uses, so logging out clears these settings too. */
    private static final String PREFERENCES = "i_ride_preferences";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_COMPANY_ID = "company_id";
    private static final String KEY_COMPANY_EMAIL = "company_email";
    private static final String KEY_COMPANY_PHONE = "company_phone";
    private static final String KEY_COMPANY_TERMS_URL = "company_terms_url";
    private static final String KEY_BLACKOUT_RIDES = "blackout_rides";

    /**
     * Bound to the main looper, so tasks passed to post and postDelayed run on the UI thread
     * whichever thread calls them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Scheduled pickup time; null until a date screen or a picker sets it. */
    public static GregorianCalendar pickupDate;
    /** The chosen destination, from the address search or the map centre. Null means none. */
    public static Address destinationAddress;
    /** Codes.RIDE_NOW for a ride now, Codes.RIDE_LATER for a scheduled ride. */
    public static int rideMode;
    /** Id of the accepted promo code, sent as PromoCodeID. */
    public static String promoCode;
    /** Description of the accepted promo code, shown with it. */
    public static String promoMessage;
    /** Frequent addresses offered on the address screen. */
    public static ArrayList<Address> recentAddresses = new ArrayList<Address>();

    // The latest parsed API responses, stored before they are posted on the bus.
    public static ActiveJobResponse activeJobResponse;
    public static ConfigResponse configResponse;
    public static CreditCardResponse creditCardResponse;
    public static ProfileResponse profileResponse;
    public static CheckAvailabilityResponse checkAvailabilityResponse;
    public static FrequentAddressesResponse frequentAddressesResponse;
    public static NearbyCarsResponse nearbyCarsResponse;
    public static HoursResponse hoursResponse;

    private static Address pickupAddress;
    private static PaymentType paymentType;
    private static PaymentType defaultPaymentType;
    private static PaymentType[] paymentTypes;
    private static CreditCard creditCard;
    private static String confirmationNumber;
    private static List<BlackoutRide> blackoutRides;

    private AddressFormatter() {
    }

    // ---------------------------------------------------------------- main thread

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    // ---------------------------------------------------------------- booking inputs

    public static Address getPickupAddress() {
        return pickupAddress;
    }

    /**
     * Stores the ride's pickup; null means the pickup is unknown. The tag names the caller in the
     * log.
     */
    public static void setPickupAddress(Address address, String tag) {
        ConsoleLog.wtf(TAG, "set pickup address from " + tag);
        pickupAddress = address;
    }

    /**
     * The position a ride is requested from: the pickup, or else the last location fix. Null when
     * neither is known.
     */
    public static Address currentLocation() {
        // A set pickup wins over the live fix, so the request point stays put while the device
        // moves.
        if (pickupAddress != null) {
            return pickupAddress;
        }
        Location location = AppGlobals.lastLocation;
        if (location == null) {
            return null;
        }
        // Only latitude and longitude are set and there are no address lines, so format returns ""
        // and toShortString returns null for this address.
        Address address = new Address(Locale.US);
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        return address;
    }

    /**
     * Drops the reverse-geocode anchor so the next map move looks its address up again. The
     * pickup itself is kept.
     */
    public static void clearLocationCache() {
        AppGlobals.lastAddress = null;
    }

    public static void setRecentAddresses(ArrayList<Address> addresses) {
        recentAddresses = addresses;
    }

    // ---------------------------------------------------------------- payment and card

    /**
     * The chosen payment type, else the configured default, else the first allowed type. Never
     * null.
     */
    public static PaymentType getPaymentType() {
        if (paymentType != null) {
            return paymentType;
        }
        if (defaultPaymentType != null) {
            return defaultPaymentType;
        }
        // Index 0 always exists, because getPaymentTypes swaps a missing or empty list for every
        // PaymentType value.
        return getPaymentTypes()[0];
    }

    public static void setPaymentType(PaymentType type, String tag) {
        ConsoleLog.wtf(TAG, "set payment type " + type + " from " + tag);
        paymentType = type;
    }

    public static void setDefaultPaymentType(PaymentType type) {
        defaultPaymentType = type;
    }

    /** The config's "PaymentTypes", or every type while no config has named any. */
    public static PaymentType[] getPaymentTypes() {
        // An empty array is treated like null, so getPaymentType never indexes into an empty
        // array.
        if (paymentTypes == null || paymentTypes.length == 0) {
            return PaymentType.values();
        }
        return paymentTypes;
    }

    public static void setPaymentTypes(PaymentType[] types) {
        paymentTypes = types;
    }

    public static boolean isCreditCardEnabled() {
        // Checks the effective list: with no config list loaded, all values apply, so card payment
        // counts as enabled.
        return Arrays.asList(getPaymentTypes()).contains(PaymentType.CREDIT_CARD);
    }

    /** The card the ride is paid with. */
    public static CreditCard getCreditCard() {
        return creditCard;
    }

    /** Null clears the card. */
    public static void setCreditCard(CreditCard card) {
        creditCard = card;
    }

    // ---------------------------------------------------------------- account and company

    public static void setAccountId(String accountId) {
        saveSetting(KEY_ACCOUNT_ID, accountId);
    }

    /** The selected account, or the app's own account while none is selected. */
    public static String getAccountId(Context context) {
        // putString with a null value removes the key, so setAccountId(null) falls back to the
        // default account here.
        String accountId = preferences(context).getString(KEY_ACCOUNT_ID, null);
        if (accountId == null) {
            return getDefaultAccountId(context);
        }
        return accountId;
    }

    public static String getDefaultAccountId(Context context) {
        // A string resource, so each build sets its own fallback account.
        return context.getString(R.string.account_id);
    }

    public static void setCompanyId(String companyId) {
        saveSetting(KEY_COMPANY_ID, companyId);
    }

    public static String getCompanyId(Context context) {
        return preferences(context).getString(KEY_COMPANY_ID, null);
    }

    public static void setCompanyEmail(String email) {
        saveSetting(KEY_COMPANY_EMAIL, email);
    }

    public static String getDispatchEmail(Context context) {
        return preferences(context).getString(KEY_COMPANY_EMAIL, null);
    }

    public static void setCompanyPhone(String phone) {
        saveSetting(KEY_COMPANY_PHONE, phone);
    }

    public static String getDispatchPhone(Context context) {
        return preferences(context).getString(KEY_COMPANY_PHONE, null);
    }

    public static void setCompanyTermsUrl(String url) {
        saveSetting(KEY_COMPANY_TERMS_URL, url);
    }

    public static String getCompanyTermsUrl(Context context) {
        return preferences(context).getString(KEY_COMPANY_TERMS_URL, null);
    }

    /**
     * Brings the persisted session state into memory. The account and company settings are read
     * from the preferences on each use; the blackout list is restored once, so a list set since
     * then is not replaced.
     */
    public static void load(Context context) {
        // Logout sets blackoutRides to null, so the next load reads the saved list again.
        if (blackoutRides == null) {
            loadBlackouts(context);
        }
    }

    /**
     * Logs the user out: clears the stored login and settings, the session and this state, then
     * opens the welcome screen on a fresh task. The reason is logged, and shown to the user when
     * showReason is true.
     */
    public static void logout(Context context, String reason, boolean showReason) {
        ConsoleLog.info(TAG, "logout: " + reason);
        // Queued tasks and open requests are dropped before the fields below are reset.
        new UserPreferences(context).logout();
        AuthRequestFactory.clearAll();
        SerialTaskQueue.clearQueue();
        RequestPool.cancelAll();
        AuthStore.clear();
        AppGlobals.activeSession = null;
        AppGlobals.setCurrentRide(null, "logout");
        pickupAddress = null;
        destinationAddress = null;
        pickupDate = null;
        rideMode = 0;
        promoCode = null;
        promoMessage = null;
        // A new list rather than clear(), so a list a caller passed to setRecentAddresses is left
        // untouched.
        recentAddresses = new ArrayList<Address>();
        paymentType = null;
        defaultPaymentType = null;
        paymentTypes = null;
        creditCard = null;
        confirmationNumber = null;
        blackoutRides = null;
        if (showReason) {
            UiHelper.showToast(context, reason);
        }
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP finishes any activities
        // above an existing WelcomeActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- active job

    /** The active job's confirmation number, or "" when there is none. */
    public static String getConfirmationNumber() {
        if (confirmationNumber == null) {
            // Empty rather than null, so callers can compare or concatenate without a null check.
            return "";
        }
        return confirmationNumber;
    }

    public static void setConfirmationNumber(String number) {
        confirmationNumber = number;
    }

    public static void clearActiveJobId() {
        confirmationNumber = null;
    }

    /** Forgets the finished ride and its job. */
    public static void clearCurrentRide() {
        // The ride and its confirmation number are always dropped together.
        AppGlobals.setCurrentRide(null, "clearCurrentRide");
        clearActiveJobId();
    }

    // ---------------------------------------------------------------- blackout dates

    /** The blackout windows; null until loaded or set. */
    public static List<BlackoutRide> getBlackoutRides() {
        return blackoutRides;
    }

    public static void setBlackoutRides(List<BlackoutRide> rides) {
        blackoutRides = rides;
    }

    /** Persists the list as a JSON array of each blackout's source JSON. */
    public static void saveBlackoutRides(List<BlackoutRide> rides) {
        JSONArray array = new JSONArray();
        // rides must not be null; an empty list saves "[]", which loads back as an empty list, not
        // null.
        for (BlackoutRide ride : rides) {
            array.put(ride.getJson());
        }
        // Written through the application context to the same file that loadBlackouts reads.
        saveSetting(KEY_BLACKOUT_RIDES, array.toString());
    }

    /** Restores the saved list; with nothing saved the list in memory is kept. */
    public static void loadBlackouts(Context context) {
        String saved = preferences(context).getString(KEY_BLACKOUT_RIDES, null);
        if (saved == null) {
            return;
        }
        List<BlackoutRide> rides = new LinkedList<BlackoutRide>();
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                rides.add(new BlackoutRide(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        blackoutRides = rides;
    }

    // ---------------------------------------------------------------- addresses and map

    /** The address lines joined with ", "; null for a null address. */
    public static String format(Address address) {
        if (address == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        // getMaxAddressLineIndex is the last index, -1 with no lines. For example, lines "1 Main
        // St" and "Springfield" give "1 Main St, Springfield".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }

    /** The first address line, used as a short label. */
    public static String toShortString(Address address) {
        // address must not be null; an address with no lines gives null.
        return address.getAddressLine(0);
    }

    public static LatLng toLatLng(Address address) {
        return new LatLng(address.getLatitude(), address.getLongitude());
    }

    public static BitmapDescriptor markerIcon(int resId) {
        return BitmapDescriptorFactory.fromResource(resId);
    }

    public static BitmapDescriptor iconFromBitmap(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Animates the camera over durationMs; a duration of 0 or less moves it at once and then
     * reports the move as finished.
     */
    public static void animateCamera(GoogleMap map, CameraUpdate update, int durationMs,
            GoogleMap.CancelableCallback callback) {
        // A zero or negative duration calls onFinish synchronously before this returns, and
        // onCancel is never called on that path.
        if (durationMs > 0) {
            map.animateCamera(update, durationMs, callback);
        } else {
            map.moveCamera(update);
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    public static void moveMap(GoogleMap map, double latitude, double longitude, int durationMs,
            int zoom, GoogleMap.CancelableCallback callback) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom);
        animateCamera(map, update, durationMs, callback);
    }

    public static void animateToLocation(GoogleMap map, Location location, int durationMs, int zoom,
            GoogleMap.CancelableCallback callback) {
        // location must not be null.
        moveMap(map, location.getLatitude(), location.getLongitude(), durationMs, zoom, callback);
    }

    // ---------------------------------------------------------------- Parcel bytes

    /**
     * The Parcel bytes of a value that is not Serializable; null for null. Parcel bytes are not a
     * stable format across OS versions, so keep them in memory or instance state only.
     */
    public static byte[] marshall(Parcelable value) {
        if (value == null) {
            return null;
        }
        // recycle in the finally returns the pooled Parcel even when writeToParcel throws; the
        // array from marshall stays valid after recycle.
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end; without the rewind, createFromParcel
            // would start reading past the data.
            parcel.setDataPosition(0);
            // creator must match the type that marshall wrote, or the read gives wrong values or
            // throws.
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    // ---------------------------------------------------------------- stored password

    /**
     * Rotates each printable ASCII character (32..126) forward by 13 within that range; other
     * characters are kept. UserPreferences.getPassword undoes it. This only keeps the saved
     * password from being stored as plain text; it is not encryption.
     */
    public static String scramble(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Worked values: 'A' (65) becomes 78 ('N'), and '~' (126) becomes 139 - 95 = 44 (',').
            // Because the range holds 95 characters, applying the shift twice does not undo it.
            if (c >= 32 && c <= 126) {
                c += 13;
                if (c > 126) {
                    c -= 95;
                }
            }
            s.append(c);
        }
        return s.toString();
    }

    // ---------------------------------------------------------------- preferences

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void saveSetting(String key, String value) {
        // commit writes synchronously on the calling thread, so a read right after it sees the new
        // value.
        preferences(IRideApplication.getAppContext()).edit().putString(key, value).commit();
    }
}
