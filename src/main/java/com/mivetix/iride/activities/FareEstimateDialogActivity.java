package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.app.core.state.AddressFormatter;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.api.route.RouteService;
import com.ui.style.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dialog form of the fare estimate for a ride now: the route from the pickup to the destination
 * is measured first, then the fare for it is asked for and shown in dialogLayout.
 */
public class FareEstimateDialogActivity extends SherlockActivity {
    Context context;

    /**
     * Holds the prices; hidden until the fare arrives.
     */
    View dialogLayout;

    /**
     * Asks for the fare of a ride of the given length and driving time, picked up now.
     */
    void loadFareEstimate(double miles, double minutes) {
        // The pickup time is now, on the device clock in the default time zone, in 24-hour form.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Read when the route result arrives, not when the screen opened, so later changes to the
        // pickup or destination are used.
        Address pickupAddress = AddressFormatter.getPickupAddress();
        Address dropoffAddress = AddressFormatter.destinationAddress;
        TransportationJsonClient.getFareEstimate(context, pickupAddress, dropoffAddress, time,
                miles, minutes, new FareDialogCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the route and fare callbacks, which reach the activity through this field.
        context = this;
        setContentView(R.layout.activity_fare_estimate_dialog);

        dialogLayout = findViewById(R.id.dialogLayout);
        findViewById(R.id.buttonCancel).setOnClickListener(new FareDialogCancelListener(this));
        findViewById(R.id.button_close).setOnClickListener(new FareDialogCloseListener(this));

        // No progress dialog while the route is measured, so Close stays usable.
        RouteService.estimateRoute(AddressFormatter.getPickupAddress(),
                AddressFormatter.destinationAddress, new FareEstimateDialogListener(this));

        // Applied last, after every view of the layout exists.
        ViewUtils.applyToView(getWindow().getDecorView());
    }
}
