/*
 * Drop-down adapter for geocoded results: each row shows one Address formatted by
 * AddressFormatter, and a tap sends that Address to AddressActivity.onAddressSelected through
 * AddressItemClickListener.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.core.state.AddressFormatter;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.ConsoleLog;

import java.util.List;

final class AddressAdapter extends ArrayAdapter {
	final AddressActivity activity;
	private List addresses;

	public AddressAdapter(AddressActivity activity, Context context, List objects) {
		super(context, 0, objects);

		this.activity = activity;
		addresses = objects;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so convertView is never reused.
		View view = activity.inflater.inflate(R.layout.drop_down_item, null);

		TextView textView = (TextView)view.findViewById(R.id.text_view);
		// The position indexes the list given to the constructor, so each row shows the Address at
		// the same index.
		android.location.Address address = (android.location.Address)addresses.get(position);
		String str = AddressFormatter.format(address);
		ConsoleLog.wtf("AddressActivity", "formatted address = " + str);
		textView.setText(str);

		// Each row gets its own listener bound to this row's Address, so a tap selects exactly the
		// entry shown.
		view.setOnClickListener(new AddressItemClickListener(this, address));
		AddressActivity.attachLongClick(activity.context, view, textView);
		ViewUtils.applyToView(view);
		return view;
	}
}
