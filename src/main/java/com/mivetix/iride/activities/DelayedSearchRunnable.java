/*
 * Runs a delayed address search only if it is still the screen's current one when the delay ends,
 * so superseded queries are never sent.
 */
package com.mivetix.iride.activities;

final class DelayedSearchRunnable implements Runnable {
	private AddressSearch search;
	private boolean showEmptyMessage;
	
	DelayedSearchRunnable(AddressSearch search, boolean showEmptyMessage) {
		this.search = search;
		this.showEmptyMessage = showEmptyMessage;
	}

	@Override
	public final void run() {
		if(search.activity.searchTask != search.latest) return;
		search.performSearch(showEmptyMessage);
	}
}
