package com.mivetix.iride.activities.udf;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

/**
 * Handles the server reply for one checkbox update and closes the screen once the last field's
 * reply shows no failures.
 */
final class UdfValidationCallback extends ResponseListener {
	private int id;
	private int index;
	private UdfValidateClickListener parent;

	UdfValidationCallback(UdfValidateClickListener udfValidateClickListener, int idx, int i) {
		parent = udfValidateClickListener;
		index = idx;
		id = i;
	}

	private void checkAllValidated() {
		// Only the reply for the last index makes the final check, so it relies on that reply
		// arriving after the others.
		if (index == AccountUDFActivity.fieldIds.size() - 1) {
			UiHelper.breadcrumb("UDFAct ttf1");
			// Success needs no failures and exactly one validated entry per built view.
			if (parent.activity.failedIds.size() == 0 && parent.activity.validatedIds.size() == AccountUDFActivity.fieldViews.size()) {
				parent.activity.setResult(parent.activity.expectedResult);
				parent.activity.finish();
			} else {
				ConsoleLog.wtf("Account UDF Activity", "some udf was bad...not continuing. " +
						parent.activity.failedIds.size() + " " +
						parent.activity.validatedIds.size() + " " + AccountUDFActivity.fieldViews.size());
				for (int i : parent.activity.failedIds) {
					ConsoleLog.wtf("Account UDF Activity", "UDF " + i + " bad");
				}
			}
		}
	}

	@Override
	public void onBlankResponse(String result) {
		super.onBlankResponse(result);
		ConsoleLog.wtf("Account UDF Activity", "validate udf " + id + " on success 1 " + result);
		parent.activity.pendingCount++;
		checkAllValidated();
	}

	@Override
	public void onError(String errorMessage) {
		super.onError(errorMessage);
		ConsoleLog.wtf("Account UDF Activity", "validate udf " + id + " onFailure " + errorMessage);
		parent.activity.failureCount++;
		UiHelper.breadcrumb("UDFAct of1");
		// Shakes the field's view for 1250 ms to point out the rejected field.
		YoYo.with(Techniques.Shake).duration(1250L).playOn((View) AccountUDFActivity.fieldViews.get(Integer.valueOf(id)));
		parent.activity.pendingCount++;
		parent.activity.failedIds.add(id);
		// Removes a single occurrence, matching the single add made when the request was sent.
		parent.activity.validatedIds.removeFirstOccurrence(id);
	}
}
