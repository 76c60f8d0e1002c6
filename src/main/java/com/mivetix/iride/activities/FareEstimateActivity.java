/*
 * Shows the fare for the trip from the pickup address to the destination held in AddressFormatter.
 * onCreate reads the pickup calendar, styles the layout, shows a progress dialog and starts a
 * route estimate whose callback receives this activity. fetchFareEstimate then sends the route's
 * distance and duration, together with the pickup time, to TransportationJsonClient and hands the
 * answer to FareEstimateResponseHandler.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.api.route.RouteService;
import com.mivetix.iride.helper.UiHelper;
import com.app.core.state.AddressFormatter;
import com.ui.style.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows the fare estimate for the current trip.
 * 
 */
public class FareEstimateActivity extends SherlockActivity {

	Context context;
	TextView disclaimerText;
	Calendar pickupTime;
	RelativeLayout fareLayout;

	/**
	 * HH gives a 24-hour clock, so a 2:05 PM pickup is sent as 14:05:00. The returned handle lets
	 * the caller cancel the request.
	 */
	RequestHandle fetchFareEstimate(double distance, double duration) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = pickupTime != null ? sdf.format(pickupTime.getTime()) : sdf.format(new Date());
		Address pickupAddress = AddressFormatter.getPickupAddress();
		Address dropoffAddress = AddressFormatter.destinationAddress;
		return TransportationJsonClient.getFareEstimate(context, pickupAddress, dropoffAddress, time,
				distance, duration, new FareEstimateResponseHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		// A missing extra leaves this null, and fetchFareEstimate then uses the current time.
		pickupTime = (Calendar) getIntent().getSerializableExtra("AppResources.EXTRA_CALENDAR");
        setContentView(R.layout.activity_fareestimate);
        
        final View backHeader =  getLayoutInflater().inflate(R.layout.back_header, null);
        final ImageButton backButton = (ImageButton) backHeader.findViewById(R.id.btn_list);
        backButton.setOnClickListener(new FareEstimateBackClickListener(this));
        
        fareLayout = (RelativeLayout) this.findViewById(R.id.fare_estimate_layout);
        fareLayout.setBackgroundColor(getResources().getColor(R.color.gt_offwhite));
        disclaimerText = (TextView) this.findViewById(R.id.disclaimer);
        disclaimerText.setTextColor(getResources().getColor(R.color.gt_black));

		UiHelper.breadcrumb("fe1");
		// The progress dialog is not cancelable, so the screen waits until the route estimate
		// answers.
		UiHelper.showProgressDialog(context, context.getString(R.string.please_wait), false);
		// The route estimate runs first; its callback then leads on to the fare request.
		RouteService.estimateRoute(
				AddressFormatter.getPickupAddress(), 
				AddressFormatter.destinationAddress, 
				new FareEstimateCallback(this));
		
        
        UiHelper.setCustomActionBarView(this.getSupportActionBar(), backHeader);
        
        ViewUtils.applyToView(this.getWindow().getDecorView());

	}

	/* options menu */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home icon closes the screen; all other items return false.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}

		return false;
	}



}
