/*
 * Collects pickup details over pager pages 0 to 2 and returns them to the caller. The
 * PickupListener callbacks store the chosen date, time and comments in fields. setPickupDate also
 * moves to the next page and refreshes the time page. advance, reached from the next menu item or
 * next(), moves forward one page; past the last page it sets an OK result with the calendar and
 * comments and opens a progress dialog built around an AirportDetectorFactory. The back key and
 * home both step back one page, and finish only from the first page.
 */
package com.mivetix.iride.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mivetix.allstate.R;
import com.mivetix.iride.listeners.PickupListener;
import com.mivetix.iride.fragments.RideInfoFragment;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

import java.util.Calendar;

public class RideInformationActivity extends SherlockFragmentActivity implements
		PickupListener {

	private ViewPager pager;
	/**
	 * Kept so that setPickupDate can fetch the page-1 fragment through the adapter.
	 */
	private PagerAdapter pagerAdapter;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_information);

		View headerView = getLayoutInflater().inflate(R.layout.back_header,
				null);

		ImageButton itemListBtn = (ImageButton) headerView
				.findViewById(R.id.btn_list);
		itemListBtn.setOnClickListener(new RideInfoCloseListener(this));

		final Intent myIntent = getIntent();
		final Bundle extras = myIntent.getExtras();

		// Initialize view pager.
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new RideInfoPagerAdapter(this,
				getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new RideInfoPageChangeListener(this));

		UiHelper.setCustomActionBarView(this.getSupportActionBar(), headerView);
		// The header is set on both action bar accessors. Then the title, home icon, home button
		// and up arrow are all turned off.
		UiHelper.setCustomActionBarView(this.getSherlock().getActionBar(), headerView);
		this.getSherlock().getActionBar().setDisplayShowTitleEnabled(false);
		this.getSherlock().getActionBar().setDisplayShowHomeEnabled(false);
		this.getSherlock().getActionBar().setHomeButtonEnabled(false);
		this.getSherlock().getActionBar().setDisplayHomeAsUpEnabled(false);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean retval = true;
		int id = item.getItemId();

		// Home steps back one page. On page 0 it finishes the activity.
		if (id == android.R.id.home) {
			int currentItem = pager.getCurrentItem();

			if (currentItem != 0) {
				pager.setCurrentItem(currentItem - 1);
			} else {
				finish();
			}

		} else if (id == R.id.action_next) {
			advance();
		} else {
			retval = super.onOptionsItemSelected(item);
		}

		return retval;

	}

	/**
	 * isToday is recomputed only in setPickupDate, so it stays true until a date is chosen.
	 * pickupDate starts as the current moment.
	 */
	private boolean isToday = true;
	private Calendar pickupDate = Calendar.getInstance();
	private String comments;

	private void advance() {
		int nextItem = pager.getCurrentItem() + 1;

		// Index 3 is one past the last page. From page 2, next produces 3 and reaches this branch,
		// which ends the flow instead of paging.
		if (nextItem == 3) {
			Intent intent = new Intent();

			intent.putExtra("AppResources.EXTRA_CALENDAR", pickupDate);
			intent.putExtra("AppResources.EXTRA_COMMENTS", comments);
			ConsoleLog
					.wtf("RideInfoActivity", "putting comments:" + comments);
			ConsoleLog.wtf("RideInfoActivity",
					"putting PU time:" + pickupDate.toString());

			// The result is set before the dialog opens, and the activity is not finished here.
			setResult(Activity.RESULT_OK, intent);

			// The factory gets pickupDate itself, not a copy. Later edits to pickupDate also change
			// what the factory sees.
			UiHelper.breadcrumb("ria detectAirport");
			UiHelper.showProgressDialog(this, false, new AirportDetectorFactory(
					this, pickupDate));

		} else {
			pager.setCurrentItem(nextItem);
		}
	}

	@Override
	public final void setPickupTime(int hour, int minute) {
		pickupDate.set(Calendar.HOUR_OF_DAY, hour);
		pickupDate.set(Calendar.MINUTE, minute);
	}

	@Override
	public final void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public final void setPickupDate(Calendar date) {
		// Stores the caller's Calendar itself rather than a copy.
		pickupDate = date;

		Calendar today = Calendar.getInstance();
		// Both the year and the day of year must match. Day 40 of last year compared with day 40
		// of this year is not today.
		isToday = pickupDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& pickupDate.get(Calendar.DAY_OF_YEAR) == today
						.get(Calendar.DAY_OF_YEAR);

		// Advance to time
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		// The page-1 fragment is fetched through the adapter. Its time views are updated only if
		// that fragment and its view exist.
		RideInfoFragment infoFrag = (RideInfoFragment) pagerAdapter
				.instantiateItem(pager, 1);

		if (infoFrag != null && infoFrag.getView() != null) {
			// Set up today if true
			infoFrag.applyTime();
			infoFrag.updateTimeLabel();
		}
		ConsoleLog.wtf("RideInfoActivity", "time @ setDate = "+pickupDate.toString());
	}

	public final boolean isToday() {
		return isToday;
	}

	public final Calendar getPickupDate() {
		return pickupDate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back after it has paged or finished.
		boolean retval = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int currentItem = pager.getCurrentItem();

			if (currentItem != 0) {
				pager.setCurrentItem(currentItem - 1);
			} else {
				finish();
			}

		}

		return retval;
	}

	@Override
	public final void next() {
		advance();
	}

	

}
