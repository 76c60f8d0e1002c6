/*
 * Applies a tapped airline suggestion. It records the item as the activity's selected airline,
 * puts it in the input with the cursor at its end, swaps back the activity's shared adapter and
 * closes the drop-down.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class AirlineSuggestClickListener implements View.OnClickListener {
	private AirlineSuggestAdapter adapter;
	private String item;

	AirlineSuggestClickListener(AirlineSuggestAdapter airlineSuggestAdapter, String item) {
		adapter = airlineSuggestAdapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.selectedAirline = item;
		adapter.activity.airlineInput.setText(item);
		adapter.activity.airlineInput.setSelection(item.length());
		adapter.activity.airlineInput.setAdapter(AirlineInformationActivity.adapter);
		adapter.activity.airlineInput.dismissDropDown();
	}
}
