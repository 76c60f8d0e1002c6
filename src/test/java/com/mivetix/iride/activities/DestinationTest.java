package com.mivetix.iride.activities;

import static com.mivetix.iride.AppTestSupport.next;
import static com.mivetix.iride.AppTestSupport.openFromMenu;
import static com.mivetix.iride.AppTestSupport.waitUntil;
import static com.mivetix.iride.fragments.RideLaterTest.away;
import static com.mivetix.iride.fragments.RideLaterTest.back;
import static com.mivetix.iride.fragments.RideLaterTest.book;
import static com.mivetix.iride.fragments.RideLaterTest.chooseDestination;
import static com.mivetix.iride.fragments.RideLaterTest.listed;
import static com.mivetix.iride.fragments.RideLaterTest.dialogTitle;
import static com.mivetix.iride.fragments.RideLaterTest.pickAddress;
import static com.mivetix.iride.fragments.RideLaterTest.row;
import static com.mivetix.iride.fragments.RideLaterTest.signInInMidtown;
import static com.mivetix.iride.fragments.RideLaterTest.tapRow;
import static com.mivetix.iride.fragments.RideLaterTest.text;
import static com.mivetix.iride.fragments.RideLaterTest.toDestinationScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.AuthStore;
import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.PhoneGeocoder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The destination screen of a ride reserved for later: the destination, the fare estimate, the
 * payment type and card, the promo code; each reached through Ride Later on the map screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class DestinationTest {

    @Test
    public void destinationFromTheAddressScreenOrAMapDragShowsItsArrivalAndClears() {
        // Each test passes its own three numbers, and booked() finds the ride by the same numbers
        // through listed, so rides of different tests do not mix.
        ActivityController<DestinationActivity> controller = toDestinationScreen(signInInMidtown(), 2, 9, 0);
        DestinationActivity screen = controller.get();
        // The button's text with no destination, to compare with after the clear.
        String none = text(screen, R.id.button_address);

        chooseDestination(controller, "Times Square");
        assertEquals("Times Square, New York, NY 10036", text(screen, R.id.button_address));
        assertTrue(screen.findViewById(R.id.layoutEstimate).isShown());
        assertTrue(screen.findViewById(R.id.buttonClearDestination).isShown());

        // The drag moves the map centre, and the destination follows the geocoder's nearest known
        // place to that centre.
        drag(screen.getSupportFragmentManager().findFragmentById(R.id.map_placeholder).getView(), 0, 300);
        waitUntil("the destination under the map centre", () -> text(screen, R.id.button_address).startsWith("Columbus Circle"), 10);
        assertEquals("Columbus Circle, New York, NY 10019", AddressFormatter.format(AddressFormatter.destinationAddress));

        screen.findViewById(R.id.buttonClearDestination).performClick();
        assertEquals(none, text(screen, R.id.button_address));
        assertFalse(screen.findViewById(R.id.buttonClearDestination).isShown());
        // The estimate slides out, so it stays shown for a while after the click.
        waitUntil("the estimate slid out", () -> !screen.findViewById(R.id.layoutEstimate).isShown(), 5);
    }

    @Test
    public void fareEstimateListsTheChargesAndARouteFailureClosesIt() {
        ActivityController<DestinationActivity> controller = toDestinationScreen(signInInMidtown(), 2, 9, 30);

        // Without a destination, the price button asks for one and then shows the fare.
        controller.get().findViewById(R.id.button_price).performClick();
        AddressActivity address = away(controller, AddressActivity.class);
        pickAddress(address, "Times Square");
        FareEstimateActivity fare = next(address, FareEstimateActivity.class);
        TableLayout prices = (TableLayout) fare.findViewById(R.id.prices_layout);
        // Both conditions are waited for, because rows can be added before the layout is shown.
        waitUntil("the charges", () -> prices.getChildCount() > 0 && fare.findViewById(R.id.fare_estimate_layout).isShown(), 20);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < prices.getChildCount(); i++) {
            if (prices.getChildAt(i) instanceof TableRow) {
                TableRow tr = (TableRow) prices.getChildAt(i);
                rows.append(((TextView) tr.findViewById(R.id.row_name)).getText()).append(' ')
                        .append(((TextView) tr.findViewById(R.id.row_price)).getText()).append('\n');
            }
        }
        // Base rate and service fee are fixed; distance and time vary with the route, and the
        // minimum fare row appears on some rides only.
        assertTrue(rows.toString(), rows.toString().matches("Base Rate \\$8\\.00\nDistance \\$\\d+\\.\\d\\d\nTime \\$\\d+\\.\\d\\d\nService Fee \\$2\\.50\n(Minimum Fare Adjustment \\$\\d+\\.\\d\\d\n)?"));
        assertFalse("no progress over the fare", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(fare, R.id.disclaimer), text(fare, R.id.disclaimer).startsWith("Estimate only"));
        fare.finish();
        back(controller, address);

        chooseDestination(controller, "Trafalgar Square");
        controller.get().findViewById(R.id.button_price).performClick();
        FareEstimateActivity failed = away(controller, FareEstimateActivity.class);
        // No route exists between these two places, and the screen shows the ZERO_RESULTS status
        // as its message.
        waitUntil("the route failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "ZERO_RESULTS".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20);
        // Confirming the error is what closes the fare screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the fare screen closed", failed::isFinishing, 5);
    }

    @Test
    public void paymentRowPicksCashOrACardAndThePickedCardIsBooked() throws Exception {
        HomeActivity home = signInInMidtown();
        // Adds a second card on the server for this test; its returned id is what the booking must
        // carry.
        String second = server("POST", "creditcard", new JSONObject().put("CardHolder", "Ann Lee")
                .put("CardNumber", "5555555555554444").put("CVC", "123").put("ExpDate", "08/31").put("ZipCode", "10019")).optString("Data");
        // The finally deletes the card even when an assertion fails, so later tests do not see it.
        try {
            ActivityController<DestinationActivity> controller = toDestinationScreen(home, 3, 11, 20);
            DestinationActivity screen = controller.get();
            chooseDestination(controller, "Grand Central");

            pickPayment(controller, "Cash");
            assertEquals("Cash", text(screen, R.id.text_payment_type));
            assertFalse(screen.findViewById(R.id.layout_credit_card).isShown());

            // The card is picked by its last four digits, as the payment screen shows them.
            pickPayment(controller, "4444");
            assertEquals("XXXX4444", text(screen, R.id.textCardNumber));
            assertEquals("08/31", text(screen, R.id.textExpDate));
            // The logo is matched by the id of the resource it was created from.
            assertEquals(R.drawable.master_card_logo, shadowOf(((ImageView) screen.findViewById(R.id.imageCard)).getDrawable()).getCreatedFromResId());

            book(home, controller);
            // The booking must carry the picked card, not the rider's first one.
            assertEquals(second, booked(home, listed(3, 11, 20)).getString("CCID"));
        } finally {
            server("DELETE", "creditcard/" + second, null);
        }
    }

    @Test
    public void promoCodeFromTheMenuIsCheckedShownAndBooked() throws Exception {
        HomeActivity home = signInInMidtown();
        try {
            openFromMenu(home, R.id.menu_link_promo_codes);
            waitUntil("the promo code screen", () -> home.findViewById(R.id.textPromoCode) != null, 10);
            EditText code = (EditText) home.findViewById(R.id.textPromoCode);
            // An empty or unknown code is answered with a toast, an accepted one with a dialog.
            assertEquals("Empty promo code!", submitPromo(code, ""));
            assertEquals("Invalid Promo Code", submitPromo(code, "NOSUCHCODE"));
            submitPromo(code, "RIDE5");
            waitUntil("the promo accepted", () -> "Success".equals(dialogTitle()), 20);
            assertEquals("Promo code added", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();

            // Back to the map, which must show the pickup address before Ride Later is used.
            openFromMenu(home, R.id.menu_link_ride_now);
            waitUntil("the map screen", () -> home.findViewById(R.id.button_ride_later) != null
                    && text(home, R.id.button_address).startsWith("425 Park Avenue"), 30);
            ActivityController<DestinationActivity> controller = toDestinationScreen(home, 4, 12, 25);
            waitUntil("the promo banner", () -> controller.get().findViewById(R.id.layoutPromo).isShown(), 5);
            assertEquals("$5 off any ride", text(controller.get(), R.id.textPromoCode));
            book(home, controller);
            assertTrue(booked(home, listed(4, 12, 25)).getJSONObject("Pricing").toString().contains("Promo RIDE5"));
        } finally {
            // Cleared even on failure, so later tests book without the promo.
            AddressFormatter.promoCode = null;
        }
    }

    @Test
    public void promoCodeOfTheDestinationScreenIsShownAndClearedIsNotBooked() throws Exception {
        HomeActivity home = signInInMidtown();
        ActivityController<DestinationActivity> controller = toDestinationScreen(home, 5, 13, 30);
        DestinationActivity screen = controller.get();

        screen.findViewById(R.id.layoutPromoButton).performClick();
        PromoActivity promo = away(controller, PromoActivity.class);
        EditText code = (EditText) promo.findViewById(R.id.textPromoCode);
        assertEquals("Invalid Promo Code", submitPromo(code, "NOSUCHCODE"));
        submitPromo(code, "RIDE5");
        waitUntil("the promo accepted", promo::isFinishing, 20);
        back(controller, promo);
        waitUntil("the promo banner", () -> screen.findViewById(R.id.layoutPromo).isShown(), 5);
        assertEquals("$5 off any ride", text(screen, R.id.textPromoCode));

        // Once the promo is cleared, the booking must not carry it in its pricing.
        screen.findViewById(R.id.buttonClearPromo).performClick();
        waitUntil("the banner slid out", () -> !screen.findViewById(R.id.layoutPromo).isShown(), 5);
        book(home, controller);
        assertFalse(booked(home, listed(5, 13, 30)).getJSONObject("Pricing").toString().contains("Promo"));
    }

    /** Types the code, taps Submit and returns the toast it brings, if any. */
    private static String submitPromo(EditText code, String text) {
        // Clears the shown toasts so that an earlier answer is not taken for this one.
        ShadowToast.reset();
        code.setText(text);
        ((View) code.getParent()).findViewById(R.id.buttonSubmit).performClick();
        // An answer shows as a toast, as the Success dialog, or as the promo screen closing; the
        // last two return null unless a toast came too.
        waitUntil("the promo answer", () -> promoToast() != null || "Success".equals(dialogTitle())
                || code.getContext() instanceof Activity && ((Activity) code.getContext()).isFinishing(), 20);
        return promoToast();
    }

    /** The latest toast but the home map's nearest-car times, shown as the cars reload (also after the promo's). */
    private static String promoToast() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toasts.size() - 1; i >= 0; i--) {
            // The toast's text is read from a private field of its shadow.
            String toast = ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text");
            if (!toast.startsWith("Nearest car")) {
                return toast;
            }
        }
        return null;
    }

    /** The payment row, then the row of the payment screen that shows the text. */
    private static void pickPayment(ActivityController<DestinationActivity> controller, String shown) {
        controller.get().findViewById(R.id.layout_payment_type).performClick();
        PaymentMethodsActivity payments = away(controller, PaymentMethodsActivity.class);
        waitUntil("the payment methods", () -> row(payments, shown) != null, 20);
        tapRow(payments, shown);
        back(controller, payments);
    }

    /** Drags the map by the given distance, as a finger does. */
    private static void drag(View map, float dx, float dy) {
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten even steps: step 5 of a 300 px drag is at y + 150. The moves are 10 ms apart,
            // and the up comes 20 ms after the last one.
            map.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The ride the upcoming rides show at the pickup time, as the stand-in server keeps it. */
    private static JSONObject booked(HomeActivity home, String when) throws Exception {
        waitUntil("the ride in the upcoming rides", () -> row(home, when) != null, 30);
        // The confirmation number is six digits on a line of their own in the row's text.
        Matcher conf = Pattern.compile("\n(\\d{6})\n").matcher(row(home, when));
        assertTrue(row(home, when), conf.find());
        // The reservation is read back from the server rather than from the screen, to see the
        // card and pricing it stored.
        return server("GET", "reservation/" + conf.group(1), null).getJSONObject("Data");
    }

    /** A call to the stand-in server with the signed-in rider's token. */
    private static JSONObject server(String method, String path, JSONObject body) throws Exception {
        // The token is the one the app holds after sign-in, so these calls act for the same rider.
        HttpURLConnection http = (HttpURLConnection) new URL("https://api.ridehub.example/API/" + path
                + "?access_token=" + AuthStore.getAccessToken() + "&Version=2").openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Answers of 400 and above are read from the error stream, because getInputStream would
        // throw for them; a failed call still returns its JSON body.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
