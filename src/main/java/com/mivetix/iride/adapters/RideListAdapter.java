/*
 * Builds one row per Ride with its pickup time, status, confirmation number and both addresses,
 * falling back to placeholder text when data is missing or cannot be parsed. Every call inflates a
 * fresh row.
 */
package com.mivetix.iride.adapters;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.state.AddressFormatter;
import com.utils.text.format.FormatUtils;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.model.Ride;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter for ride entries.
 */
public final class RideListAdapter extends ArrayAdapter {
	  /**
	   * Parses stored pickup times on a 24-hour clock; DISPLAY_FORMAT shows them as short month
	   * name, day, year and 12-hour time with AM/PM.
	   */
	  private static final DateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  private static final DateFormat DISPLAY_FORMAT = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
	  private ArrayList rides;
	  private LayoutInflater inflater;

	  public RideListAdapter(Context context, ArrayList rides) {
	    super(context, 0, rides);
	    this.rides = rides;
	    this.inflater = LayoutInflater.from(context);
	  }

	  @Override
	  public final View getView(int position, View convertView, ViewGroup parent) {
	    Ride ride = (Ride) this.rides.get(position);
	    View view = this.inflater.inflate(R.layout.row_ride, null);

	    TextView textDate = (TextView) view.findViewById(R.id.textDate);
	    String pickupTime = ride.getPickupTime();
	    // If parsing fails, including on a null time, the raw pickup string is shown unchanged.
	    try {
	      Date date = ISO_FORMAT.parse(pickupTime);
	      pickupTime = DISPLAY_FORMAT.format(date);
	    }
	    catch (Exception ignored) { }
	    textDate.setText(pickupTime);

	    TextView textStatus = (TextView) view.findViewById(R.id.textStatus);
	    String status = ride.getStatus();
	    // The reserved label replaces the status only when the flag is on and the status is
	    // exactly Brokered, since matches tests the whole string.
	    if (!FeatureFlags.isBrokeredSwitchedToReserved(getContext()) || !status.matches("Brokered")) {
	    	textStatus.setText(status);
	    }
	    else
	    	textStatus.setText(getContext().getString(R.string.reserved));

	    TextView confirmation = (TextView) view.findViewById(R.id.textConfirmation);
	    // Prefers the confirmation to show; when it is empty, the affiliate confirmation number is
	    // used.
	    String conf = FormatUtils.isNotEmpty(ride.getConfirmationToShow()) ? ride.getConfirmationToShow(): ride.getAffiliateConfirmationNumber();
	    confirmation.setText(conf);

	    TextView pickup = (TextView) view.findViewById(R.id.textPickupAddress);
	    Address pickupAddress = ride.getPickupAddress();
	    // A missing pickup address shows the literal text null.
	    pickup.setText(pickupAddress != null? AddressFormatter.format(pickupAddress) : "null");

	    TextView destination = (TextView) view.findViewById(R.id.textDestinationAddress);
	    Address dropoffAddress = ride.getDropoffAddress();
	    // A missing drop-off shows TBD, while a formatted address equal to the text null becomes
	    // empty.
	    String destinationString = dropoffAddress != null? AddressFormatter.format(dropoffAddress) : "TBD";
	    destination.setText(destinationString.matches("null") ? "" : destinationString);

	    // Only the first row keeps its top divider, so adjacent rows share one line.
	    if (position != 0) {
	      LinearLayout topDivider = (LinearLayout) view.findViewById(R.id.top_divider);
	      topDivider.setVisibility(View.GONE);
	    }

	    ViewUtils.applyToView(view);

	    return view;
	  }
	}
