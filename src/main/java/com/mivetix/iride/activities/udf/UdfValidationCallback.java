/*
 * Handles the server's reply to one checkbox value update from UdfValidateClickListener. A success
 * records the id in validatedIds and runs the completion check. An error counts a failure, shakes
 * that field's view and moves the id from validatedIds to failedIds, without running the check.
 */
package com.mivetix.iride.activities.udf;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class UdfValidationCallback extends ResponseListener {
	private int id;
	private int index;
	private UdfValidateClickListener parent;

	UdfValidationCallback(UdfValidateClickListener udfValidateClickListener, int position, int udfId) {
		parent = udfValidateClickListener;
		index = position;
		id = udfId;
	}

	private void checkAllValidated() {
		// The final check waits for every field's reply, whatever order the replies arrive in.
		if (parent.activity.validatedIds.size() + parent.activity.failedIds.size() == AccountUDFActivity.fieldIds.size()) {
			UiHelper.breadcrumb("UDFAct ttf1");
			// Finishes with expectedResult only when nothing failed and the successes match the
			// number of views. For example, three fields with three successes finish, while two
			// successes and one failure only log.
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
		// The transport may report one success twice; the id counts once.
		if (!parent.activity.validatedIds.contains(id)) parent.activity.validatedIds.add(id);
		checkAllValidated();
	}

	@Override
	public void onError(String errorMessage) {
		super.onError(errorMessage);
		ConsoleLog.wtf("Account UDF Activity", "validate udf " + id + " onFailure " + errorMessage);
		parent.activity.failureCount++;
		UiHelper.breadcrumb("UDFAct of1");
		// A checkbox's fieldViews entry is its label TextView, so the label shakes for 1.25
		// seconds.
		YoYo.with(Techniques.Shake).duration(1250L).playOn((View) AccountUDFActivity.fieldViews.get(id));
		parent.activity.pendingCount++;
		parent.activity.failedIds.add(id);
		// An id that succeeded on an earlier reply is dropped from validatedIds so it is not
		// counted on both sides.
		parent.activity.validatedIds.removeFirstOccurrence(id);
	}
}
