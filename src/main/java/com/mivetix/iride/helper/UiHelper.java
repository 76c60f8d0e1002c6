package com.mivetix.iride.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.app.core.state.AddressFormatter;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.model.UdfModel;
import com.utils.text.format.FormatUtils;

/**
 * Dialog, toast, progress, action bar, logging and input helpers.
 * <p>
 * Everything that touches a window is posted to the main thread, so the static helpers can be
 * called from any thread. An instance is the handle a {@link SerialTask} receives: calling
 * {@link #next()} on it tells {@link SerialTaskQueue} that the task is done.
 */
public final class UiHelper {

    /** Minimum password length ("Password must be at least 6 characters"). */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /** The progress dialog on screen; read and written on the main thread only. */
    static AppProgressDialog currentDialog;

    /** The account's user-defined fields, set from the config response; null until then. */
    private static UdfModel[] udfs;

    /**
     * Package-private: only code in this package creates the handle a serial task receives.
     */
    UiHelper() {
    }

    /**
     * Marks the current serial task as done and starts the next queued one on the main thread.
     */
    public void next() {
        // Posted, so a task finishing on a background thread still starts the next one on the main
        // thread.
        AddressFormatter.post(new QueueAdvanceTask(this));
    }

    /**
     * Shows a progress dialog that cannot be cancelled.
     */
    public static void showProgressDialog(final Context context, final String message) {
        showProgressDialog(context, message, false);
    }

    public static void showProgressDialog(final Context context, final int messageId, final boolean cancelable) {
        // The string is resolved on the caller's thread; only the showing is posted.
        showProgressDialog(context, context.getString(messageId), cancelable);
    }

    public static void showProgressDialog(final Context context, final String message, final boolean cancelable) {
        // Posted even when called on the main thread, so the dialog appears after the current
        // main-thread work ends.
        AddressFormatter.post(new ShowDialogTask(new ProgressDialogFactory(null, message, cancelable), context));
    }

    /**
     * Shows the dialog the factory builds; the dialog's onShow typically starts the work it waits for.
     */
    public static void showProgressDialog(final Context context, final boolean cancelable, final DialogFactory factory) {
        AddressFormatter.post(new ShowCancelableDialogTask(factory, context, cancelable));
    }

    /**
     * Dismisses the current progress dialog, if any.
     *
     * @param tag call-site id, logged as a breadcrumb
     */
    public static void hideProgressDialog(final String tag) {
        breadcrumb(tag);
        // Posted after any earlier show from the same thread, so it also dismisses a dialog whose
        // show was still pending.
        AddressFormatter.post(new DismissDialogTask());
    }

    /**
     * Dismisses the current progress dialog if it only shows a message, or if its request has had
     * its answer; one whose request still waits stays, as dismissing it cancels that request.
     */
    public static void hidePlainProgressDialog(final String tag) {
        breadcrumb(tag);
        AddressFormatter.post(() -> {
            // && binds tighter than ||: a CallbackProgressDialog is always dismissed, any other
            // dialog only once isAnswered is true, and null never.
            if (currentDialog instanceof CallbackProgressDialog || currentDialog != null && currentDialog.isAnswered()) {
                // Run inline because this lambda already runs on the main thread.
                new DismissDialogTask().run();
            }
        });
    }

    public static void showToast(final Context context, final CharSequence text) {
        AddressFormatter.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a message with an OK button.
     */
    public static void showMessage(final Context context, final CharSequence message) {
        // A null title leaves the dialog without a title bar.
        showAlertDialog(context, null, message, context.getString(R.string.ok), new DismissListener(), null, null);
    }

    /**
     * Shows a message; OK dismisses it and then runs the action.
     */
    public static void showMessage(final Context context, final CharSequence message, final Runnable action) {
        showAlertDialog(context, null, message, context.getString(R.string.ok), new DismissAndRunListener(action), null, null);
    }

    public static void showAlert(final Context context, final int titleId, final int messageId) {
        showAlert(context, context.getString(titleId), context.getString(messageId));
    }

    /**
     * Shows a titled message with an OK button.
     */
    public static void showAlert(final Context context, final CharSequence title, final CharSequence message) {
        showAlertDialog(context, title, message, context.getString(R.string.ok), new DismissListener(), null, null);
    }

    /**
     * Shows a titled message; OK dismisses it and then runs the action.
     */
    public static void showAlertWithAction(final Context context, final CharSequence title, final CharSequence message, final Runnable action) {
        showAlertDialog(context, title, message, context.getString(R.string.ok), new DismissAndRunListener(action), null, null);
    }

    /**
     * Asks a yes/no question; Yes runs the action, No only closes the dialog.
     */
    public static void showConfirmDialog(final Context context, final CharSequence title, final CharSequence message, final Runnable onConfirm) {
        showAlertDialog(context, title, message, context.getString(R.string.yes), new DismissAndRunAltListener(onConfirm),
                context.getString(R.string.no), new CancelClickListener());
    }

    /**
     * Tells the user that no location provider is enabled and offers the system location settings.
     */
    public static void showLocationError(final Context context) {
        showAlertDialog(context, context.getString(R.string.can_not_obtain_location), "Turn on location services to find your position.",
                "Settings", new LocationSettingsClickListener(context), context.getString(R.string.cancel), new CancelClickListener());
    }

    private static void showAlertDialog(final Context context, final CharSequence title, final CharSequence message,
            final CharSequence positiveText, final DialogInterface.OnClickListener positive,
            final CharSequence negativeText, final DialogInterface.OnClickListener negative) {
        AddressFormatter.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(positiveText, positive);
                // Without a negative listener only the positive button appears, and negativeText
                // is ignored.
                if (negative != null) {
                    builder.setNegativeButton(negativeText, negative);
                }
                // show needs a context that can host a window, normally an Activity; an
                // application context fails here.
                builder.show();
            }
        });
    }

    /**
     * Shows the view in place of the action bar's title and home icon.
     */
    public static void setCustomActionBarView(final ActionBar actionBar, final View view) {
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setCustomView(view);
    }

    /**
     * Logs a trace breadcrumb.
     *
     * @param tag short call-site id, e.g. "FEA2"
     */
    public static void breadcrumb(final String tag) {
        ConsoleLog.info("Breadcrumb", tag);
    }

    /**
     * @return the field's text without leading and trailing whitespace
     */
    public static String getFieldText(final EditText field) {
        // Trimmed, so input made only of spaces gives an empty string.
        return field.getText().toString().trim();
    }

    public static boolean isValidPassword(final String password) {
        // Counts UTF-16 chars: "abc123" passes and "abc12" fails. A null password throws
        // NullPointerException.
        return password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static boolean isValidEmail(final String email) {
        // matches tests the whole string, so an address with surrounding spaces fails unless
        // trimmed first.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(final Activity activity) {
        FormatUtils.hideKeyboard(activity, activity.getWindow().getDecorView());
    }

    /**
     * @return the distance between the two points in metres
     */
    public static double distanceBetween(final LatLng from, final LatLng to) {
        float[] results = new float[1];
        // Location.distanceBetween writes the metres into results[0]; bearings are written only
        // into a longer array.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * @return the device's last known position (GPS, else network), or null if it has none
     */
    public static LatLng getLastKnownLatLng(final Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred even when its fix is older than the network one, since no timestamps
        // are compared. Without location permission this throws SecurityException.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * @return the name of the best enabled location provider, or null when location is switched off
     */
    public static String getBestProvider(final Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // An empty Criteria matches any provider, and true limits the choice to enabled ones.
        return manager.getBestProvider(new Criteria(), true);
    }

    /**
     * @return the account's user-defined fields, or null if the config has not supplied them
     */
    public static UdfModel[] getUdfs() {
        return udfs;
    }

    public static void setUdfs(final UdfModel[] models) {
        // Stores the array reference as given; later changes to the caller's array show through
        // getUdfs.
        udfs = models;
    }
}
