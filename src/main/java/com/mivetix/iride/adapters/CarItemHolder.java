package com.mivetix.iride.adapters;

import android.widget.TextView;

import com.mivetix.iride.helper.RoundedImageView;

// Holder for the views of a car row
final class CarItemHolder {
	/**
	 * Views of one car row, filled in by CarItemAdapter.getView.
	 */
	RoundedImageView logo;
	TextView typeText;
	TextView tapText;
}
