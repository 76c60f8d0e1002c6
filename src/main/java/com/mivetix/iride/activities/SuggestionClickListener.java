/*
 * Applies a tapped airline suggestion: it stores it as the chosen airline, fills the field with
 * the cursor at the end, and restores the shared airlineAdapter before closing the drop-down.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class SuggestionClickListener implements View.OnClickListener {
	private SuggestionAdapter adapter;
	private String text;

	SuggestionClickListener(SuggestionAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.airline = text;
		adapter.activity.airlineInput.setText(text);
		adapter.activity.airlineInput.setSelection(text.length());
		adapter.activity.airlineInput.setAdapter(UpdateRideActivity.airlineAdapter);
		adapter.activity.airlineInput.dismissDropDown();
	}
}
