/*
 * Drives the payment methods list and the card form under Robolectric. One test adds, edits and
 * deletes a card from the home screen's menu, and the other feeds the form bad values and checks
 * the toast each one gives. The list and the form are separate activities. away() pauses and stops
 * home before taking the started form, and answer() closes the result dialog and then runs
 * restart, start and resume on home by hand. waitForRows() polls the visible rows, and fill()
 * resets the shared ShadowAlertDialog state before each Save, so latestAlert() cannot return an
 * earlier dialog.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.activities.CreditCardActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.model.CreditCard;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {

    @Test
    public void addEditAndDeleteACardFromTheMenu() {
        // signIn() yields the home screen; the payment list is then opened inside it from the
        // menu.
        HomeActivity home = AppTestSupport.signIn();
        AppTestSupport.openFromMenu(home, R.id.menu_link_payment_methods);
        AppTestSupport.waitUntil("the payment methods", () -> home.findViewById(R.id.list_view) != null, 10);
        // The pull-to-refresh view wraps the real ListView, and rows and item clicks go through
        // getRefreshableView().
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.list_view)).getRefreshableView();
        // Starting state: the cash payment type and one stored card.
        waitForRows(list, "Cash", "XXXXXXXXXXXX1111");

        // Here buttonExtra only starts CreditCardActivity, and away() then picks that activity up.
        home.findViewById(R.id.buttonExtra).performClick();
        CreditCardActivity add = away(home, CreditCardActivity.class);
        fill(add, "4111111111111111", "12", "30", "123", "10001");
        assertEquals("Credit Card Added", answer(add, home));
        // The added card masks to the same text as the stored one, so the list shows that number
        // twice.
        waitForRows(list, "Cash", "XXXXXXXXXXXX1111", "XXXXXXXXXXXX1111");

        // Child 3 is expected to be the card just added: the edit form it opens shows year 30, the
        // year that card was saved with.
        list.performItemClick(list.getChildAt(3), 3, 3);
        CreditCardActivity edit = away(home, CreditCardActivity.class);
        assertEquals("30", ((TextView) edit.findViewById(R.id.text_yearexpdate)).getText().toString());
        // A null number leaves the stored masked number alone, so only the expiry, code and zip
        // change.
        fill(edit, null, "11", "31", "321", "10002");
        assertEquals("Credit Card Updated", answer(edit, home));
        waitForRows(list, "Cash", "XXXXXXXXXXXX1111", "XXXXXXXXXXXX1111");

        list.performItemClick(list.getChildAt(3), 3, 3);
        CreditCardActivity delete = away(home, CreditCardActivity.class);
        // Year 31 shows the edit above was kept.
        assertEquals("31", ((TextView) delete.findViewById(R.id.text_yearexpdate)).getText().toString());
        delete.findViewById(R.id.buttonDeleteCard).performClick();
        AppTestSupport.waitUntil("the question", () -> latestAlert() != null, 5);
        assertEquals("Are you sure want delete this credit card?", shadowOf(latestAlert()).getMessage().toString());
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clears the confirmation so that answer() waits for the result dialog and does not find
        // this question again.
        ShadowAlertDialog.reset();
        assertEquals("Credit Card Deleted", answer(delete, home));
        // Back to the starting rows.
        waitForRows(list, "Cash", "XXXXXXXXXXXX1111");
    }

    /**
     * Each check of the card form, with the message it shows, for a new card and for a stored
     * American Express card (4-digit code); nothing reaches the server.
     */
    @Test
    public void theCardFormRejectsBadInput() throws Exception {
        // One form for a new card, and a second opened with a stored card in its intent. The rows
        // below leave that second form's number field as it was loaded.
        CreditCardActivity form = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        Intent amex = new Intent().putExtra(CreditCardActivity.CARD_OBJECT, new CreditCard(new JSONObject(
                "{CCID:'3009',MaskCCNumber:'XXXXXXXXXXX0005',Type:'AE',ExpDate:'12/30',CCZip:'10001'}")));
        CreditCardActivity stored = Robolectric.buildActivity(CreditCardActivity.class, amex).setup().get();
        // A card that expires this month is still good: the form goes on to the zip code.
        String[] thisMonth = new SimpleDateFormat("MM/yy").format(new Date()).split("/");
        // Each row holds the form, number (null keeps the field), month, year, code and zip, then
        // the expected toast. Each row breaks one rule. For example, month 13 is out of range,
        // 01/20 has passed, and a 6-digit zip fails just as a 4-digit one does.
        Object[][] cases = {
                {form, "4111111111111111", "01", "20", "123", "10001", "Expiration date not valid"},
                {form, "4111111111111111", thisMonth[0], thisMonth[1], "123", "1000", "Zip code not valid"},
                {form, "4111111111111111", "13", "30", "123", "10001", "Expiration date not valid"},
                {form, "4111111111111112", "12", "30", "123", "10001", "Credit card number not valid"},
                {form, "4111111111111111", "12", "30", "1234", "10001", "Security code not valid"},
                {form, "4111111111111111", "12", "30", "123", "1000", "Zip code not valid"},
                {stored, null, "12", "30", "123", "10001", "Security code not valid"},
                {stored, null, "12", "30", "1234", "100011", "Zip code not valid"},
        };
        for (Object[] c : cases) {
            fill((CreditCardActivity) c[0], (String) c[1], (String) c[2], (String) c[3], (String) c[4], (String) c[5]);
            // Polls the latest toast until it equals this row's message, for up to 5 of the
            // helper's time units.
            AppTestSupport.waitUntil((String) c[6], () -> c[6].equals(ShadowToast.getTextOfLatestToast()), 5);
            // Without this reset, the next row's wait could match the toast left by this row.
            ShadowToast.reset();
        }
    }

    /** The message or question on screen; progress dialogs are alert dialogs too, but not these. */
    private static AlertDialog latestAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // isShowing() drops a dialog that is no longer on screen but is still the latest one
        // recorded.
        return alert != null && alert.isShowing() && !(alert instanceof ProgressDialog) ? alert : null;
    }

    /** Types into the card form (a null number leaves that field as it is) and taps Save. */
    private static void fill(CreditCardActivity form, String number, String month, String year, String code, String zip) {
        if (number != null) {
            ((EditText) form.findViewById(R.id.text_cardnumber)).setText(number);
        }
        ((EditText) form.findViewById(R.id.text_monthexpdate)).setText(month);
        ((EditText) form.findViewById(R.id.text_yearexpdate)).setText(year);
        ((EditText) form.findViewById(R.id.text_security)).setText(code);
        ((EditText) form.findViewById(R.id.text_zip)).setText(zip);
        // Reset before Save, so a dialog from an earlier save cannot be taken for this save's
        // answer.
        ShadowAlertDialog.reset();
        form.findViewById(R.id.buttonExtra).performClick();
    }

    /** Waits for the server's answer to the form, taps OK and comes back to the home screen. */
    private static String answer(CreditCardActivity form, HomeActivity home) {
        AppTestSupport.waitUntil("the answer", () -> latestAlert() != null, 20);
        AlertDialog alert = latestAlert();
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // isFinishing() shows that the OK tap closed the form. Also waiting for the progress to go
        // keeps the next step from starting while a request is still out.
        AppTestSupport.waitUntil("the form and its progress to close", () -> form.isFinishing() && !AppTestSupport.progressShowing(), 20);
        // Home is brought back by hand. Its own Instrumentation, read by reflection from
        // mInstrumentation, runs restart, start and resume in that order.
        Instrumentation phone = ReflectionHelpers.getField(home, "mInstrumentation");
        phone.callActivityOnRestart(home);
        phone.callActivityOnStart(home);
        phone.callActivityOnResume(home);
        return message;
    }

    /**
     * Opens the screen the tap started, the home screen going to the background, after the moment
     * a user spends on the list (within a second of a load the list adds no payment types again).
     */
    private static <T extends Activity> T away(HomeActivity home, Class<T> screen) {
        // Two seconds of simulated time clears the one-second window with room to spare.
        AppTestSupport.pass(Duration.ofSeconds(2));
        Instrumentation phone = ReflectionHelpers.getField(home, "mInstrumentation");
        // Pause and then stop, the order Android uses when another activity covers home.
        phone.callActivityOnPause(home);
        phone.callActivityOnStop(home);
        // Returns the activity that home's tap started, as the given type.
        return AppTestSupport.next(home, screen);
    }

    /** Waits until the list shows these rows (card numbers and payment types), in this order. */
    private static void waitForRows(ListView list, String... rows) {
        List<String> expected = Arrays.asList(rows);
        try {
            // A timeout throws AssertionError. The catch runs the same comparison as assertEquals,
            // so the failure lists the expected and shown rows and not only the wait's name.
            AppTestSupport.waitUntil("the rows " + expected, () -> expected.equals(rows(list)), 20);
        } catch (AssertionError timedOut) {
            assertEquals(expected, rows(list));
        }
    }

    /**
     * Collects the text of every visible child, top to bottom.
     */
    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Card rows carry a cardNumber view and payment type rows a type_name view. A child
            // with neither is skipped, so it does not count as a row.
            TextView text = row.findViewById(R.id.cardNumber) != null ? row.findViewById(R.id.cardNumber) : row.findViewById(R.id.type_name);
            if (text != null) {
                shown.add(text.getText().toString());
            }
        }
        return shown;
    }
}
