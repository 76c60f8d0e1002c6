package com.utils.text.format;

import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * String checks and formatting, plus the device id, keyboard and density helpers.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * @return true when the text is not null and has at least one character, blanks included.
     */
    public static boolean isNotEmpty(String text) {
        // Unlike isNotBlank, " " counts as not empty.
        return text != null && text.length() > 0;
    }

    /**
     * @return true when the text is null or has no characters.
     */
    public static boolean isEmpty(String text) {
        return !isNotEmpty(text);
    }

    /**
     * @return true when the text is not null and holds something other than whitespace.
     */
    public static boolean isNotBlank(String text) {
        // trim() removes every character up to U+0020, so "  " and "\t" are both blank.
        return text != null && !text.trim().isEmpty();
    }

    /**
     * URL-encodes the text as UTF-8 for use as a query parameter value.
     */
    public static String encode(String text) {
        try {
            // Spaces become "+", so "a b&c" encodes as "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8.
            throw new AssertionError(e);
        }
    }

    /**
     * Formats an amount in US dollars, for example 1234.5 as "$1,234.50".
     */
    public static String formatPrice(double amount) {
        // Locale.US is fixed, so the symbol and separators never follow the device locale.
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    /**
     * @return the device's Settings.Secure.ANDROID_ID, or an empty string when it has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Hides the soft keyboard opened for the window that holds the view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The app knows no format for registration codes; the code goes to the server with the
     * registration, so here it only has to be present and not blank.
     */
    public static boolean isRegistrationCodeValid(String code) {
        return isNotBlank(code);
    }

    /**
     * Converts density-independent pixels to pixels with the context's display metrics.
     */
    public static float toPixels(Context context, float dp) {
        // For example, 16 dp at a density of 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
