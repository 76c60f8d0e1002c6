/*
 * Downloads the text at the first given URL off the main thread, then hands that text to a new
 * EtaTask built for the same fragment.
 */
package com.mivetix.iride.fragments;

import android.os.AsyncTask;
import android.util.Log;

final class BackgroundLoadTask extends AsyncTask<String, Void, String> {
	private NewRideFragment fragment;

	BackgroundLoadTask(NewRideFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(String... addresses) {
		return fetchData(addresses);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		EtaTask projectTask = null;
		try {
			projectTask = new EtaTask(fragment);
			projectTask.execute(result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Fetches data from url passed

	private String fetchData(String... addresses) {
		// A failed download is only logged and leaves this empty value, so EtaTask still runs,
		// just with empty input.
		String data = "";
		try {
			data = NewRideFragment.downloadUrl(addresses[0]);
		} catch (Exception e) {
			Log.d("Background Task", e.toString());
		}
		return data;
	}
}
