/*
 * Shows airline suggestion names in the drop-down and routes a tap on one to
 * AirlineSuggestClickListener.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivetix.allstate.R;

final class AirlineSuggestAdapter extends ArrayAdapter {
	private String[] items;
	final AirlineInformationActivity activity;

	public AirlineSuggestAdapter(AirlineInformationActivity airlineInformationActivity, Context context, String[] items) {
		// Resource id 0 goes unused because getView builds every row itself; the list given to
		// super sets the row count.
		super(context, 0, AirlineInformationActivity.toList(items));
		activity = airlineInformationActivity;
		this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new drop_down_item is inflated on every call and convertView is ignored; position
		// indexes the items array directly.
		View mView = activity.inflater.inflate(R.layout.drop_down_item, null);
		final TextView textView = (TextView) mView.findViewById(R.id.text_view);
		String item = items[position];
		textView.setText(item);

		mView.setOnClickListener(new AirlineSuggestClickListener(this, item));
		return mView;
	}
}
