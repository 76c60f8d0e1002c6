/*
 * Shows a single comments field and a submit button under the same back header used by the other
 * screens. The header button and the submit button each get a listener object built from this
 * activity. The home item in the options menu finishes the activity.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.UiHelper;

public class RideNowCommentsActivity extends 
		SherlockFragmentActivity {

	/**
	 * Set in onCreate, so it is null before then.
	 */
	EditText commentsField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ridenowcomments);
		
		
		View headerView = getLayoutInflater()
				.inflate(R.layout.back_header, null);
		
		ImageButton itemListBtn = (ImageButton) headerView
				.findViewById(R.id.btn_list);
		itemListBtn.setOnClickListener(new RideCommentsCloseListener(this));
		

		// The intent and its extras are read here but nothing below uses them.
		final Intent myIntent = getIntent();
		final Bundle extras = myIntent.getExtras();

		commentsField = (EditText) findViewById(R.id.textPickupCommentsET);

		Button submit = (Button) findViewById(R.id.buttonSubmit);
		submit.setOnClickListener(new RideCommentsDoneListener(this));
		// The header becomes the custom action bar view before styling is applied to the whole
		// window.
		UiHelper.setCustomActionBarView(this.getSupportActionBar(), headerView);
		ViewUtils.applyToView(getWindow().getDecorView());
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
