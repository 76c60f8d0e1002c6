/*
 * Receives geocoding outcomes for one AddressSearch, ignores any that arrive after the screen
 * started a newer search, and refreshes the screen's result list and drop-down.
 */
package com.mivetix.iride.activities;

import java.util.List;

import com.mivetix.iride.geocoding.AddressSearchListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class AddressSearchCallback extends AddressSearchListener {
	private AddressSearch search;
	private boolean showEmptyMessage;
	
	AddressSearchCallback(AddressSearch search, boolean showEmptyMessage) {
		this.search = search;
		this.showEmptyMessage = showEmptyMessage;
	}

	private void updateDropDown() {
		search.activity.resetAdapter();
		// The drop-down opens only when there are results; any exception from showDropDown is
		// swallowed.
		if(search.activity.results.size() != 0) {
			try {
				search.activity.searchText.showDropDown();
			} catch(Exception e) {}
		}
	}

	@Override
	public final void onResults(List addresses) {
		if(search.activity.searchTask != search.latest) return;
		// Clearing searchTask marks this search finished, so later callbacks for it fail the check
		// above and are ignored.
		search.activity.searchTask = null;

		search.activity.results = addresses;

		ConsoleLog.wtf("Search Task", "onReceive results: " + addresses.toString());
		updateDropDown();

		ConsoleLog.debug("Search Task", "Found " + addresses.size() + " address(es)");
	}

	@Override
	public final void onFailure(String message) {
		if(search.activity.searchTask != search.latest) return;
		// Clears the previous results so the drop-down empties; searchTask is left as it is here.
		search.activity.results.clear();
		updateDropDown();
		ConsoleLog.debug("Search Task", "Can't find address");
	}

	@Override
	public final void onNothingFound() {
		if(search.activity.searchTask != search.latest) return;
		search.activity.searchTask = null;
		search.activity.results.clear();
		updateDropDown();
		// The message appears only when the search was started with showEmptyMessage set.
		if(showEmptyMessage) UiHelper.showMessage(search.activity.context, "Nothing found");
	}
}
