/*
 * Shows the details of one ride passed in through the intent: status, pickup time, price,
 * confirmation number and the two addresses, with a map fragment in a placeholder. onCreate reads
 * an upcoming flag and a serialized ride from the extras. For an upcoming ride it hides the footer
 * and wires the cancel, update and change buttons; otherwise it hides the button row. Each click
 * handler is a separate listener object built from this activity. onResume makes the map area
 * clickable only when the ride has a known destination.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.app.core.state.AddressFormatter;
import com.utils.text.format.FormatUtils;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.map.MapWrapper;
import com.mivetix.iride.fragments.MapFragment;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.Ride;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RideActivity extends SherlockFragmentActivity {

	/**
	 * Set in onCreate from the extras. onCreate and onResume both read it without a null check, so
	 * the launching intent must carry the ride.
	 */
	Ride ride;

	com.google.android.gms.maps.GoogleMap map;
	MapWrapper markerManager;
	Context context;

	/**
	 * Pickup times are parsed with serverDateFormat and shown with displayDateFormat. hh with a
	 * gives a 12-hour clock, so server hour 14 is shown as 02 with PM. Both formats are shared
	 * static instances.
	 */
	static final DateFormat serverDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	static final DateFormat displayDateFormat = new SimpleDateFormat(
			"MMM dd, yyyy hh:mm a");;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ride);

		View headerView = getLayoutInflater().inflate(R.layout.back_header,
				null);

		ImageButton itemListBtn = (ImageButton) headerView
				.findViewById(R.id.btn_list);
		itemListBtn.setOnClickListener(new RideCloseListener(this));

		// Stays false when there are no extras or the key is absent.
		boolean isUpcomingRide = false;

		Bundle b = getIntent().getExtras();
		if (b != null) {

			// Figure out type of ride
			isUpcomingRide = b.getBoolean(
					"AppResources.EXTRA_UPCOMING_BOOL", false);

			// Get ride from transfer
			ride = Ride.fromSnapshot(b.getSerializable("AppResources.EXTRA_RIDE"));
		}

		context = this;

		MapFragment mapFrag = MapFragment
				.newInstance(new RideMapReadyCallback(this));

		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction fragTrans = fragManager.beginTransaction();
		// If a fragment already sits in the placeholder, for example one restored with the
		// activity's state, it is replaced rather than a second one being added.
		if (fragManager.findFragmentById(R.id.map_placeholder) == null) {
			fragTrans.add(R.id.map_placeholder, mapFrag);
		} else {
			fragTrans.replace(R.id.map_placeholder, mapFrag);
		}
		fragTrans.commit();

		// Text fields
		TextView textStatus = (TextView) findViewById(R.id.textStatus);
		TextView textDate = (TextView) findViewById(R.id.textDate);
		TextView textPrice = (TextView) findViewById(R.id.textPrice);
		TextView textConfirm = (TextView) findViewById(R.id.textConfirmation);
		TextView textPickup = (TextView) findViewById(R.id.textPickupAddress);
		TextView textDestination = (TextView) findViewById(R.id.textDestinationAddress);

		if (isUpcomingRide) {
			((LinearLayout) findViewById(R.id.scroll_footer)).setVisibility(View.GONE);
			((Button) findViewById(R.id.buttonCancel))
					.setOnClickListener(new RideCancelClickListener(this));

			setupUpdateButton();

			Button changeRide = (Button) findViewById(R.id.buttonRerequestRide);
			changeRide.setOnClickListener(new RideChangeClickListener(this));
		} else {
			((LinearLayout) findViewById(R.id.button_layout)).setVisibility(View.GONE);
		}

		String status = ride.getStatus();
		ConsoleLog.wtf("Ride Activity","Status1 = " + status);
		// With the flag on, only a status of exactly Brokered is shown as the reserved string.
		// String.matches needs the whole text to match, so a status such as "Brokered-X" is shown
		// unchanged.
		if (status != null)
			if (FeatureFlags.isBrokeredSwitchedToReserved(RideActivity.this)
					&& status.matches("Brokered")) {
				textStatus.setText(getString(R.string.reserved));
			} else {
				textStatus.setText(status);
			}
		String tDate = ride.getPickupTime();
		if (tDate != null) {

			// If parsing fails, the exception is dropped and the raw server text is shown instead.
			try {
				Date date = serverDateFormat.parse(tDate);
				tDate = displayDateFormat.format(date);
			} catch (Exception e) {
			}

			textDate.setText(tDate);
		}

		String total = ride.getTotal();

		// A null total is shown as the formatted price of 0. Otherwise the text is parsed as a
		// double, for example "12.50" becomes 12.5.
		double totalAmount = 0;
		if (total != null) {
			totalAmount = Double.parseDouble(total);
		}
		textPrice.setText(FormatUtils.formatPrice(totalAmount));

		String info = ride.getAffiliateConfirmationNumber();
		if (info != null) {
			textConfirm.setText(info);
		}

		textPickup.setText(AddressFormatter.format(ride.getPickupAddress()));
		Address destination = ride.getDropoffAddress();
		// A ride with no drop-off address shows TBD. If the formatted address is exactly the text
		// null, the field is left blank.
		if (destination == null) {
			textDestination.setText("TBD");
		} else {
			textDestination.setText(AddressFormatter.format(destination));
			if (textDestination.getText().toString().matches("null")) {
				textDestination.setText("");
			}
		}

		UiHelper.setCustomActionBarView(this.getSupportActionBar(), headerView);
		ViewUtils.applyToView(getWindow().getDecorView());

	}

	/**
	 * Public, and called from onCreate only for upcoming rides. It gives the date view to the
	 * update button's listener.
	 */
	public final void setupUpdateButton() {
		TextView textDate = (TextView) findViewById(R.id.textDate);

		Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
		buttonUpdate.setOnClickListener(new RideFlightUpdateClickListener(this,
				textDate));
	}

	@Override
	public void onResume() {
		super.onResume();

		// The click listener is attached only when a destination exists and its first address line
		// is not tbd in any letter case. Otherwise no listener is set here.
		Address destination = ride.getDropoffAddress();
		if (destination != null
				&& !destination.getAddressLine(0).equalsIgnoreCase("tbd")) {
			findViewById(R.id.map_placeholder).setOnClickListener(new RideOkClickListener(this));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}
	
}
