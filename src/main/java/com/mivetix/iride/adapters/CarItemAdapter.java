package com.mivetix.iride.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivetix.allstate.R;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.helper.RoundedImageView;
import com.mivetix.iride.model.NamedItems;
import com.mivetix.iride.model.VehicleType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter for car (taxicab) entries.
 */
public final class CarItemAdapter extends BaseAdapter {

	
	/**
	 * The adapter reads its rows straight from the JSON array. Each element needs a "Type" and a
	 * "Description" string.
	 */
	private Context context;
	private JSONArray cars; // holds the car data
    private Animation fadeAnimation; // fade out animation effect
	private int count = 0; // number of cars to bind
	private int selectedPosition = 0; 
	private String type = "";
	private ArrayList types;
	private ArrayList descriptions; 
	private String description = "";
	private CarItemHolder holder; 
	private int layoutMode;
	private Fragment fragment;
	
	
    
	/**
	 * Create adapter for car item data
	 * @param context
	 * @param data
	 * @param fragment
	 * @param layout
	 */
	public CarItemAdapter(Context context, JSONArray data, Fragment fragment, int layout) {
				
		this.context = context;
		this.cars = data;
		this.fragment = fragment;
		// The count is fixed when the adapter is built. Elements added to the array later are
		// never shown.
		count = data.length();
		types = new ArrayList();
		descriptions = new ArrayList(); 
		selectedPosition = 0;
		layoutMode = layout;
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_slow);
	}
	
	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Load the logo, type name, and "Tap to change" (optional) 
	 * description.	
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		
		View cellView = null;
		int margin = 0;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		// A new row is inflated on every call and convertView is never reused. So holder always
  		// points at the most recently built row.
  		cellView = inflater.inflate(R.layout.row_car_items, null);
  		
  		holder = new CarItemHolder();
  		holder.logo = (RoundedImageView)cellView.findViewById(R.id.taxiLogo);
  		holder.typeText = (TextView)cellView.findViewById(R.id.taxiType);
  		holder.tapText = (TextView)cellView.findViewById(R.id.tapToChange);
  		cellView.findViewById(R.id.parentLayout);
        
		
		try {
			
			// The hint starts hidden. The selection check below shows it again, but only for the
			// selected row.
			holder.tapText.setVisibility(View.GONE);
			// Large layout variant
			if (layoutMode == 3) {
				holder.typeText.setBackgroundResource(R.drawable.service_type_bg_large);
				holder.tapText.setBackgroundResource(R.drawable.tap_to_change_bg_large);
				margin = context.getResources().getDimensionPixelSize(R.dimen.dim_19);
			} else {
				holder.typeText.setBackgroundResource(R.drawable.service_type_bg);
				holder.tapText.setBackgroundResource(R.drawable.tap_to_change_bg);
				margin = context.getResources().getDimensionPixelSize(R.dimen.dim_15);
        	}
  		  		
			// The right margin keeps the logo apart from the type text. The cast assumes the logo
			// sits in a parent that gives margin layout params.
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)holder.logo.getLayoutParams();
			marginParams.setMargins(0, 0, margin, 0);
			
			// Both values are upper-cased so the switch below can match upper-case names. A
			// missing key throws JSONException, which is caught below and leaves the row partly
			// filled.
			type = cars.getJSONObject(position).getString("Type").toUpperCase();
			description = cars.getJSONObject(position).getString("Description").toUpperCase();
			

			if ((description != null) && (description.length() > 0)) {
				
    			// A description is added only the first time it is seen. The list keeps
    			// descriptions in first-seen order with no duplicates.
    			if (!descriptions.contains(description)) {
    				descriptions.add(description);
				}
    			
    			String vehicleTypeDescription = description;
				
    			holder.typeText.setText(description);

				// Descriptions of 12 or more characters after trimming drop to 13dp text. Shorter
				// ones keep the size set by the layout.
				if (vehicleTypeDescription.trim().length() >= 12) 
					holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
				
				// The typeface is loaded from assets again on every bind.
				Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Myriad-Pro-Bold.ttf");
				
				holder.typeText.setTypeface(typeFace);
			}

			if ((type != null) && (type.length() > 0)) {
	    	    
				// Every bind appends a type, so rebinding the same row adds it again.
				types.add(type);
				
				// Any type not listed gets the default logo with a white border.
				switch (type.trim().toString()) {
				    case "SEDAN": 
			    	    holder.logo.setImageResource(R.drawable.sedan); 
			    	    break;
				    case "SUV": 
				    	holder.logo.setImageResource(R.drawable.suv);
				    	break;
				    case "MINIVAN": 
				    	holder.logo.setImageResource(R.drawable.minivan);
				    	break;
				    case "LUXURY SEDAN": 
				    	holder.logo.setImageResource(R.drawable.vip);
				    	break;
				    default: 
				    	holder.logo.setImageResource(R.drawable.default_vehicle); 
				    	holder.logo.setBorderColor(fragment.getResources().getColor(R.color.white));
				    	break;
		    	}

			}
			

		} catch (JSONException e) {
         	e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
        	e.printStackTrace();
        }
		
		
  		// Only the selected row shows the hint and starts its delayed fade.
  		if (selectedPosition == position) {
			holder.tapText.setVisibility(View.VISIBLE);
			animateTapHint();
		} else {
			holder.tapText.setVisibility(View.GONE);
		}

		return cellView;
	}
	
	
	/**
	 * Show the tap to change instructions
	 * for the item located in the passed
	 * item position.
	 * @param int position
	 * @return void 
	 */
	public final void showTapHint(int position) {
		
		// This acts on holder, which is the row that getView built last, not necessarily the row
		// at position.
		if (selectedPosition == position) {
			holder.tapText.setVisibility(View.VISIBLE);
			// A freshly loaded animation lets the fade start over from the beginning.
			fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_slow);
			animateTapHint();
		} else {
			holder.tapText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Select the vehicle item located in the passed
	 * position. Broadcast a car change notification
	 * and set the current vehicle and service types
	 * in the vehicle filter.
	 * @param int vehicleId
	 * @param int descriptionId
	 * @return void 
	 */
	public final void selectCarFilter(int vehicleId, int descriptionId) {
		
		// descriptionId is both the selected row and the index into the first service type's
		// items. vehicleId is not read.
		selectedPosition = descriptionId;
		
		NamedItems[] serviceTypes = VehicleFilter.getServiceTypes();
		// Only the first service type is consulted. An empty array throws here.
		NamedItems serviceType = serviceTypes[0];
		VehicleType vehicleType = serviceType.items[descriptionId];
		
	    // Let the Ride-Order screen know that the service type has changed
		NewRideFragment rideOrderFragment =  (NewRideFragment)fragment;
		
        // Broadcasts are delivered asynchronously, so receivers run after the filter setters below
        // have run.
        Intent carFilterIntent = new Intent("NewRideFragment.CAR_FILTER_CHANGED");
        rideOrderFragment.getActivity().sendBroadcast(carFilterIntent);
        
        VehicleFilter.setCurrentServiceType(serviceType);
		VehicleFilter.setCurrentVehicleType(vehicleType);
		
		// Redraw the items so the selected one shows the "Tap to change" hint
		notifyDataSetChanged();

	}
	
	
    /**
     * The hint stays fully visible for 5000 ms before it starts to fade.
     */
    private void animateTapHint() {    
    	
    	// Delay the fade out of the hint
    	fadeAnimation.setStartOffset(5000);  
    	// Fill-after keeps the hint at its faded end state instead of snapping back to visible.
    	fadeAnimation.setFillAfter(true);
    	holder.tapText.setAnimation(fadeAnimation);
    }
    
    
}
