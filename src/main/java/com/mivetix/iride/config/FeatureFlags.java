package com.mivetix.iride.config;

import android.content.Context;

import com.mivetix.allstate.R;

/**
 * This class stores flags around what features are available to the client application.
 */
public final class FeatureFlags {
    /**
     * Not read from resources. It also gates isRideNowForced, so false here overrides the resource
     * flag.
     */
    private static boolean rideNowAllowed = true;

    /**
     * Used to indicate if showing the ride now option is allowed.
     *
     * @return <code>boolean</code> flag indicating if ride now is available.
     */
    public static boolean isRideNowAllowed() {
        return rideNowAllowed;
    }

    /**
     * Used to indicate if the user should be allows to register or not.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating if register button is shown or not.
     */
    public static boolean isRegisterButtonShown(Context context) {
        return ResourceCache.getBoolean(context, R.bool.show_register_button);
    }

    /**
     * Used to indicate if the user is allowed to use a promotion code during the booking process.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicated if user is allowed to submit promo codes.
     */
    public static boolean canUsePromoCode(Context context) {
        return ResourceCache.getBoolean(context, R.bool.can_use_promo_code);
    }

    /**
     * Used to indicate if the current ride should be shown.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating if the current ride should be shown.
     */
    public static boolean isCurrentRideShown(Context context) {
        return ResourceCache.getBoolean(context, R.bool.show_current_ride);
    }

    /**
     * Used to indicate if the ride now option is forcibly allowed.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating that the ride now option is forcibly shown.
     */
    public static boolean isRideNowForced(Context context) {
        // Both must be true: the resource value and rideNowAllowed.
        return (ResourceCache.getBoolean(context, R.bool.force_allow_ride_now) && rideNowAllowed);
    }

    /**
     * Used to indicate if the invoice button should be shown.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating that the invoice button should be shown.
     */
    public static boolean isInvoiceButtonShown(Context context) {
        // The resource name is spelled "botton"; renaming it also requires changing this
        // reference.
        return ResourceCache.getBoolean(context, R.bool.show_invoice_botton);
    }

    /**
     * Used to indicate if the user should be allowed to select locations by scrolling the map.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating that the user should be allowed to select locations
     * by scrolling the map.
     */
    public static boolean isMapScrollingSelectionsAllowed(Context context) {
        return ResourceCache.getBoolean(context, R.bool.allowMapScrollingSelections);
    }

    /**
     * Used to indicate if brokered bookings should be switch to reserved bookings.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating if brokered bookings are switched to reserved bookings.
     */
    public static boolean isBrokeredSwitchedToReserved(Context context) {
        // Cached after the first read, like every flag here, so a later change to the resource is
        // not seen while the process lives.
        return ResourceCache.getBoolean(context, R.bool.switchBrokeredToReserved);
    }

    /**
     * Used to indicate if the registration code input field should be shown or not.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating if the registration code field should be shown.
     */
    public static boolean isRegistrationCodeFieldShown(Context context) {
        return ResourceCache.getBoolean(context, R.bool.showRegistrationCodeField);
    }

    /**
     * Used to indicate if a ride may be requested when no cars are near the pickup location.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating if a ride may be requested without nearby cars.
     */
    public static boolean allowRequestWithoutNearbyCars(Context context) {
        return ResourceCache.getBoolean(context, R.bool.allow_request_without_nearby_cars);
    }

    /**
     * Used to indicate if the person image should be shown on the home screen.
     *
     * @param context is the current application context (needed to load the value from configuration).
     * @return <code>boolean</code> flag indicating if the person image is shown.
     */
    public static boolean showPersonImage(Context context) {
        return ResourceCache.getBoolean(context, R.bool.show_person_image);
    }
}
