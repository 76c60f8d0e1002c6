/*
 * Turns a fare-estimate JSON reply into the compact dialog view. It reads the VariablePricing
 * array and keeps charges that have an Amount above zero, then sorts them by priority. It fills a
 * single inflated row: Base Rate and Service Fee go to their text views, and other charges are not
 * shown. Any parse or view error becomes a toast, and the dialog layout animates either way. A
 * server error closes the activity, and completion hides the progress dialog.
 */
package com.mivetix.iride.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

final class FareDialogCallback extends ResponseListener {
    private FareEstimateDialogActivity activity;

    FareDialogCallback(final FareEstimateDialogActivity activity) {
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
            // getJSONArray and getString throw on a missing key, which jumps to the catch below
            // and shows the toast.
            vp_data = response.getJSONArray("VariablePricing");

            String disclaimer = response.getString("Disclaimer");
            if (!disclaimer.startsWith("Disclaimer")) {
                // the prefixed text is built but never used
                new StringBuilder("Disclaimer: ").append(disclaimer);
            }

            len = vp_data.length();
            // An empty VariablePricing array leaves the prices untouched and the dialog layout is
            // not made visible here, though the animation below still runs.
            if (len > 0) {
                ArrayList<FareDialogCharge> charges = new ArrayList<>();
                JSONObject obj = null;
                int i = 0;
                String labelName = null;
                while (i < len) {
                    FareDialogCharge charge;
                    obj = vp_data.getJSONObject(i);
                    ConsoleLog.info("FareEstimate", obj.toString());

                    String rawJson = obj.toString();
                    labelName = obj.getString("ChargeName");
                    // A charge named Disclaimer is text, not a price, so it is skipped.
                    if (!(labelName.equals("Disclaimer"))) {
                        double amount;
                        charge = new FareDialogCharge(this);
                        // Checks the serialized object for an Amount key; an entry like
                        // {"ChargeName":"Tolls","Priority":3} is logged and dropped, while a
                        // non-numeric Amount still makes getDouble throw.
                        if (rawJson.contains("Amount\":")) {
                            ConsoleLog.debug("FareEstimate", "did find amount");
                            charge.label = labelName;
                            amount = obj.getDouble("Amount");
                            charge.amount = amount;
                            charge.priority = obj.getInt("Priority");
                            // Zero or negative amounts are logged and left out, so a Service Fee
                            // of 0.0 leaves that text view as the layout defines it.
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
                // Sorted by ascending priority; this matters only when a label repeats, because
                // the later entry with the higher priority number then overwrites the price.
                Collections.sort(charges, new FareDialogChargeComparator(this));
                LinearLayout t = (LinearLayout) activity.findViewById(R.id.prices_layout);

                // Inflated with no parent, so the row's own root layout attributes are not
                // applied, and it gets default params from addView below.
                LinearLayout tr = (LinearLayout) inflater.inflate(R.layout.fare_estimete_row_dialog_layout, null);

                TextView baseFare = (TextView) tr.findViewById(R.id.row_basefare);
                tr.findViewById(R.id.row_min);
                tr.findViewById(R.id.row_mile);
                TextView safeRide = (TextView) tr.findViewById(R.id.row_saferide);
                // Clears earlier rows so a repeated reply does not stack a second copy.
                t.removeAllViews();
                for (FareDialogCharge e : charges) {
                    String name = e.label;
                    double price = e.amount;
                    System.out.println("name : " + name + " : " + price);
                    // Labels match regardless of case, so "BASE RATE" also fills the base fare.
                    if (name.equalsIgnoreCase("Base Rate")) {
                        baseFare.setText(FormatUtils.formatPrice(price));
                    }

                    if (name.equalsIgnoreCase("Service Fee")) {
                        safeRide.setText(FormatUtils.formatPrice(price));
                    }

                }
                t.addView(tr);


                this.activity.dialogLayout.setVisibility(View.VISIBLE);


            }
        } catch (Exception e) {
            // Any exception lands here, including a missing ChargeName or Priority; the animation
            // below still runs.
            UiHelper.showToast(this.activity.context, "Cannot estimate fare");
        }
        // Runs after both the success path and the caught-error path.
        ViewUtils.animateView(this.activity.dialogLayout);
        UiHelper.breadcrumb("FEA2");
    }

    @Override
    public final void onError(String error) {
        UiHelper.showToast(activity.context, "Cannot estimate fare");
        UiHelper.breadcrumb("FEA3");
        // A server error ends the dialog activity instead of leaving an empty estimate.
        activity.finish();
    }

    @Override
    public final void onSuccessArray(JSONArray response) {
        // Array replies are not parsed; only the breadcrumb is left.
        UiHelper.breadcrumb("FEA4");
    }

    @Override
    public final void onComplete() {
        // Hides the progress dialog after the base completion step.
        super.onComplete();
        UiHelper.hideProgressDialog("FEA onFin");
    }
}
