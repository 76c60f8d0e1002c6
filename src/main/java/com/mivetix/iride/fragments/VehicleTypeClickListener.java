/*
 * Applies the user's choice from the vehicle type list. It reads the tapped entry from the first
 * service in the cached payload and shows its description, type, and passenger and luggage limits
 * on the fragment. It then marks the entry in the car adapter and styles the change button by
 * service ID. Finally it swaps the list for the selected panel with a slide-in and a delayed fade
 * of the tap-to-change hint. JSON and index errors are printed and stop the rest of the update.
 */
package com.mivetix.iride.fragments;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.mivetix.allstate.R;
import com.mivetix.iride.config.ResourceCache;
import com.mivetix.iride.helper.AppGlobals;

import org.json.JSONArray;
import org.json.JSONException;

final class VehicleTypeClickListener implements AdapterView.OnItemClickListener {
	private NewRideFragment fragment;

	VehicleTypeClickListener(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		try {
			// Stored before any parsing, so it changes even when a later step fails.
			fragment.pendingAction = position;
			
			fragment.tapToChangeText.setVisibility(View.VISIBLE);
			JSONArray service = AppGlobals.userPayload.getJSONArray("Service");
			int type = service.getJSONObject(0).getInt("ID");
            JSONArray vehicleTypes = service.getJSONObject(0).getJSONArray("VehicleTypes");
            // Type and description are upper-cased here, so the type handed to the fragment below
            // is upper case, unlike the trimmed raw type that NewRideCallback sets.
            String carType = vehicleTypes.getJSONObject(position).getString("Type").toUpperCase();
            String typeDesc = vehicleTypes.getJSONObject(position).getString("Description").toUpperCase();
            String maxLuggage = vehicleTypes.getJSONObject(position).getString("MaxLuggage");
            String maxPass = vehicleTypes.getJSONObject(position).getString("MaxPassenger");
                        
            // An empty description leaves the label text, font and view selection as they were.
            if(typeDesc != null && typeDesc.length() > 0) {
            	fragment.taxiTypeText.setText(typeDesc);
    			// Descriptions longer than 12 characters after trimming drop to 13 dip; a
    			// 15-character description is shrunk, while a 10-character one keeps its size.
    			if(fragment.taxiTypeText.getText().toString().trim().length() > 12) {
    				fragment.taxiTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    			}
    			Typeface myriad_pro = Typeface.createFromAsset(fragment.context.getAssets(),
    					"fonts/Myriad-Pro-Bold.ttf");
    			fragment.taxiTypeText.setTypeface(myriad_pro);
    			view.setSelected(true);
            }
            if(carType != null && carType.length() > 0) {
                fragment.showVehicleType(carType.trim().toString());
                fragment.setSelectedCar(carType.trim().toString());
            }
            // The limits label appears only when both values are non-empty.
            if(maxPass != null && maxPass.length() > 0 && maxLuggage != null && maxLuggage.length() > 0) {
            	fragment.nearbyCarsLabel.setVisibility(View.VISIBLE);
            	String label_Msg = ResourceCache.getFormattedString(fragment.context, R.string.max_passengers_max_luggage, maxPass, maxLuggage);
            	fragment.nearbyCarsLabel.setText(label_Msg);
            }
            fragment.carAdapter.selectCarFilter(0, position);
            // Service ID 3 gets the large backgrounds and a dim_19 right margin on the logo; every
            // other ID gets the regular backgrounds and dim_15.
            if(type == 3) {
				/* Styling Ride Now Screen Change Taxi Button Based On Service Id. */
				fragment.taxiTypeText.setBackgroundResource(R.drawable.service_type_bg_large);
				fragment.tapToChangeText.setBackgroundResource(R.drawable.tap_to_change_bg_large);
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) fragment.taxiLogo.getLayoutParams();
				mlp.setMargins(0,0,fragment.getResources().getDimensionPixelSize(R.dimen.dim_19),0);
			} else {
				fragment.taxiTypeText.setBackgroundResource(R.drawable.service_type_bg);
				/* Styling Ride Now Screen Change Taxi Button Based On Service Id. */
				fragment.tapToChangeText.setBackgroundResource(R.drawable.tap_to_change_bg);
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) fragment.taxiLogo.getLayoutParams();
				mlp.setMargins(0,0,fragment.getResources().getDimensionPixelSize(R.dimen.dim_15),0);
			}
            fragment.taxiDetailsList.setVisibility(View.GONE);
			fragment.selectedParentLayout.setVisibility(View.VISIBLE);
			fragment.selectedParentLayout.startAnimation(fragment.slideInBottomAnimation);
			// A new fade is loaded on every tap. It starts after 5000 ms and keeps its end state,
			// so the hint fades five seconds after each selection and stays faded.
			fragment.transitionAnimation = AnimationUtils.loadAnimation(
					fragment.context, R.anim.fade_out_slow);
			fragment.transitionAnimation.setStartOffset(5000);
			fragment.transitionAnimation.setFillAfter(true);
			fragment.tapToChangeText.setAnimation(fragment.transitionAnimation);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}
		
	}
}
