/*
 * Fills the full fare-estimate screen from a JSON reply. It shows the disclaimer, then keeps
 * VariablePricing entries that are not named Disclaimer, carry an Amount key and are above zero.
 * It sorts them by ascending priority and adds one inflated table row per charge, with a
 * spaced-out name and a formatted price. Parse failures become a toast, the fare layout animates
 * either way, and a server error finishes the activity.
 */
package com.mivetix.iride.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.utils.text.format.FormatUtils;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

final class FareEstimateResponseHandler extends ResponseListener {
    private FareEstimateActivity activity;

    FareEstimateResponseHandler(final FareEstimateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        ConsoleLog.wtf("FareEstimate", "data= " + response.toString());
        try {
            LayoutInflater inflater;
            JSONArray vp_data;
            int len;
            inflater = LayoutInflater.from(activity.context);
            vp_data = response.getJSONArray("VariablePricing");
            // getString throws when Disclaimer is absent, so such a reply shows no prices at all,
            // only the error toast.
            String disclaimer = response.getString("Disclaimer");
            if (!disclaimer.startsWith("Disclaimer")) {
                // the prefixed text is built but never used; the raw disclaimer is shown below
                new StringBuilder("Disclaimer: ").append(disclaimer);
            }
            // The disclaimer is set before the prices, so it still shows if a later charge fails
            // to parse.
            activity.disclaimerText.setText(response.getString("Disclaimer"));
            len = vp_data.length();
            // An empty array adds no rows, and the fare layout is not made visible here.
            if (len > 0) {
                ArrayList<FareCharge> charges = new ArrayList<FareCharge>();
                JSONObject obj = null;
                int i = 0;
                String labelName = null;
                while (i < len) {
                    FareCharge charge;
                    obj = vp_data.getJSONObject(i);
                    ConsoleLog.info("FareEstimate", obj.toString());
                    String rawJson = obj.toString();
                    labelName = obj.getString("ChargeName");
                    // Disclaimer entries inside the array are skipped because they hold text, not
                    // a price.
                    if (!(labelName.equals("Disclaimer"))) {
                        double amount;
                        charge = new FareCharge(this);
                        // Key test on the serialized text; an entry without Amount is logged and
                        // skipped rather than failing in getDouble.
                        if (rawJson.contains("Amount\":")) {
                            ConsoleLog.debug("FareEstimate", "did find amount");
                            charge.label = labelName;
                            amount = obj.getDouble("Amount");
                            charge.amount = amount;
                            charge.priority = obj.getInt("Priority");
                            // Only positive amounts become rows; 0.0 charges are logged and left
                            // out.
                            if (charge.amount > 0.0) {
                                charges.add(charge);
                            } else {
                                ConsoleLog.debug("FareEstimate", new StringBuilder("found 0 amount for ").append(charge.label).toString());
                            }
                        } else {
                            ConsoleLog.debug("FareEstimate", "didnt find amount");
                        }
                    }
                    i++;
                }
                // Ascending priority, so an entry with priority 1 is listed above one with
                // priority 5.
                Collections.sort(charges, new FareChargeComparator(this));
                // Rows are appended to whatever the table already holds; nothing is cleared first.
                TableLayout t = (TableLayout) activity.findViewById(R.id.prices_layout);
                for (FareCharge e : charges) {
                    String name = e.label;
                    double price = e.amount;
                    // A fresh row per charge, attached by addView below; for example, the pattern
                    // below turns "BaseRate" into "Base Rate", "ABCFee" into "ABC Fee" and "Fee2"
                    // into "Fee 2".
                    TableRow tr = (TableRow) inflater.inflate(R.layout.fare_estimete_row_layout, null);
                    // space out camel-case words and letter/non-letter boundaries (not where a space is)
                    ((TextView) tr.findViewById(R.id.row_name)).setText(name.replaceAll("(?<=[A-Z])(?=[A-Z][a-z])|(?<=[^A-Z ])(?=[A-Z])|(?<=[A-Za-z])(?=[^A-Za-z ])", " "));
                    ((TextView) tr.findViewById(R.id.row_price)).setText(FormatUtils.formatPrice(price));
                    t.addView(tr);
                }
                this.activity.fareLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception from parsing or view lookup ends here; rows added before the failure
            // stay on screen.
            UiHelper.showToast(this.activity.context, "Cannot estimate fare");
        }
        // Runs after both the success path and the caught-error path.
        ViewUtils.animateView(this.activity.fareLayout);
        UiHelper.breadcrumb("FEA2");
    }

    @Override
    public final void onError(String error) {
        UiHelper.showToast(activity.context, "Cannot estimate fare");
        UiHelper.breadcrumb("FEA3");
        // Server errors close the screen after the toast.
        activity.finish();
    }

    @Override
    public final void onSuccessArray(JSONArray response) {
        // Array replies are not parsed; only the breadcrumb is left.
        UiHelper.breadcrumb("FEA4");
    }

    @Override
    public final void onComplete() {
        // Hides the progress dialog once the base completion step has run.
        super.onComplete();
        UiHelper.hideProgressDialog("FEA onFin");
    }
}
