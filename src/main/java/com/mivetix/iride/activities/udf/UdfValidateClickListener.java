/*
 * Starts validation of every user defined field when Done is tapped. It resets the activity's
 * reply counters and id lists, then for each id in fieldIds sends the current checkbox, spinner
 * and text values to the server through TransportationJsonClient.updateUdfValue. Each request gets
 * its own reply callback holding the loop index and id. The replies, not this method, decide
 * whether the screen finishes.
 */
package com.mivetix.iride.activities.udf;

import android.view.View;

import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.StringPair;

import java.util.LinkedList;

import org.json.JSONException;

final class UdfValidateClickListener implements View.OnClickListener {
	final AccountUDFActivity activity;

	UdfValidateClickListener(AccountUDFActivity accountUDFActivity) {
		activity = accountUDFActivity;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.showToast(activity.context, "Validating...");
		activity.failureCount = 0;
		activity.pendingCount = 0;
		activity.failedIds = new LinkedList<Integer>();
		activity.validatedIds = new LinkedList<Integer>();

		for (int i = 0; i < AccountUDFActivity.fieldIds.size(); i++) {
			final int id = AccountUDFActivity.fieldIds.get(i);

			// An id can be in more than one value map; each match sends its own update.
			if (AccountUDFActivity.booleanValues.containsKey(id)) {
				boolean value = AccountUDFActivity.booleanValues.get(id);
				String check = "false";
				if (value) {
					check = "true";
				}
				// Appended without removing the pair recorded when the row was built, so udfValues
				// gains another pair for this id on every press.
				AppGlobals.udfValues.add(new StringPair(check, id + ""));
				try {
					TransportationJsonClient.updateUdfValue(activity.context, new StringPair(check, id + ""),
							new UdfValidationCallback(this, i, id));
				} catch (JSONException e) {
					// If building the request throws, no reply callback runs for this id, so the
					// reply count can never reach fieldIds.size().
					e.printStackTrace();
				}
				ConsoleLog.wtf("Account UDF Activity", "write id: " + id + " value:" +
						AccountUDFActivity.booleanValues.get(id).toString());
			}
			// Hidden values are only logged; no update is sent for them.
			if (AccountUDFActivity.hiddenValues.containsKey(id)) {
				ConsoleLog.wtf("Account UDF Activity", "write id: " + id + " value:" +
						AccountUDFActivity.hiddenValues.get(id));
			}
			if (AccountUDFActivity.choiceValues.containsKey(id)) {
				ConsoleLog.wtf("Account UDF Activity", "write id: " + id + " value:" +
						AccountUDFActivity.choiceValues.get(id));
				AppGlobals.udfValues.add(new StringPair(AccountUDFActivity.choiceValues.get(id), id + ""));
				try {
					// Choice values reply to UdfFieldValidationCallback and text values to
					// UdfHighlightValidationCallback, while checkbox values use
					// UdfValidationCallback.
					TransportationJsonClient.updateUdfValue(activity.context,
							new StringPair(AccountUDFActivity.choiceValues.get(id), id + ""),
							new UdfFieldValidationCallback(this, i, id));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (AccountUDFActivity.textValues.containsKey(id)) {
				ConsoleLog.wtf("Account UDF Activity", "write id: " + id + " value:" +
						AccountUDFActivity.textValues.get(id));
				AppGlobals.udfValues.add(new StringPair(AccountUDFActivity.textValues.get(id), id + ""));
				try {
					TransportationJsonClient.updateUdfValue(activity.context,
							new StringPair(AccountUDFActivity.textValues.get(id), id + ""),
							new UdfHighlightValidationCallback(this, i, id));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
