package com.mivetix.iride.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivetix.allstate.R;

/**
 * Shows airline names in a drop-down; the item list passed to the parent comes from toList,
 * while rows read the raw array.
 */
final class SuggestionAdapter extends ArrayAdapter {
	final UpdateRideActivity activity;
	private String[] items;

	public SuggestionAdapter(UpdateRideActivity activity, Context context, String[] objects) {
		super(context, 0, UpdateRideActivity.toList(objects));

		this.activity = activity;
		items = objects;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, convertView is not reused.
		View view = activity.inflater.inflate(R.layout.drop_down_item, null);

		TextView textView = (TextView)view.findViewById(R.id.text_view);
		String airline = items[position];
		textView.setText(airline);

		view.setOnClickListener(new SuggestionClickListener(this, airline));

		return view;
	}
}
