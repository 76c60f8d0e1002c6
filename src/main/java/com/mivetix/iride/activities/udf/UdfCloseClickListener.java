/*
 * Finishes the user defined fields screen on a tap of the back button, without calling setResult.
 */
package com.mivetix.iride.activities.udf;

import android.view.View;

final class UdfCloseClickListener implements View.OnClickListener {
	private AccountUDFActivity activity;

	UdfCloseClickListener(AccountUDFActivity accountUDFActivity) {
		activity = accountUDFActivity;
	}


	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
