/*
 * Receives the server's answer to one udf field's validation and records it on the activity
 * reached through the host listener. A success adds the id to validatedIds and then checks whether
 * every field has answered. A failure shakes the field, adds the id to failedIds and drops one
 * copy from validatedIds. Once all fields have answered with no failures, the activity finishes
 * with expectedResult.
 */
package com.mivetix.iride.activities.udf;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class UdfFieldValidationCallback extends ResponseListener {
    private int udfId;
    private int index;
    private UdfValidateClickListener host;

    UdfFieldValidationCallback(UdfValidateClickListener parent, int position, int id) {
        index = position;
        udfId = id;
        host = parent;
    }

    @Override
    public void onBlankResponse(String text) {
        super.onBlankResponse(text);
        ConsoleLog.wtf("Account UDF Activity", "validate udf " + udfId + " on success 1 " + text);

        // pendingCount rises on both success and error, so it counts replies received rather than
        // requests still pending.
        host.activity.pendingCount++;
        // The transport may report one success twice; the id counts once.
        if (!host.activity.validatedIds.contains(udfId)) host.activity.validatedIds.add(udfId);
        finishIfValid();
    }

    @Override
    public void onError(String s) {
        super.onError(s);
        ConsoleLog.wtf("Account UDF Activity", "validate udf " + udfId + " onFailure " + s);

        host.activity.failureCount++;

        UiHelper.breadcrumb("UDFAct of2");

        YoYo.with(Techniques.Shake).duration(1250L).playOn((android.view.View) host.activity.fieldViews.get(udfId));
        host.activity.pendingCount++;
        host.activity.failedIds.add(udfId);
        // This takes out at most one copy, clearing an earlier success for the same id. onError
        // does not call finishIfValid, so if the last reply is an error, no decision is made.
        host.activity.validatedIds.removeFirstOccurrence(udfId);
    }

    // Once the last field has answered, finish with the result or log the failed fields
    private void finishIfValid() {
        // Decides once every field has answered, whatever order the replies arrive in.
        if (host.activity.validatedIds.size() + host.activity.failedIds.size() == host.activity.fieldIds.size()) {
            UiHelper.breadcrumb("UDFAct ttf2");
            // For example, with three fields, three validated and none failed finishes the
            // activity, while two validated and one failed only logs. The size is compared with
            // fieldViews here but with fieldIds above.
            if (host.activity.failedIds.size() == 0 && host.activity.validatedIds.size() == host.activity.fieldViews.size()) {
                host.activity.setResult(host.activity.expectedResult);
                host.activity.finish();
            } else {
                ConsoleLog.wtf("Account UDF Activity", "some udf was bad...not continuing. " +
                        host.activity.failedIds.size() + " " + host.activity.validatedIds.size() + " " + host.activity.fieldViews.size());
                for (int x : host.activity.failedIds) {
                    ConsoleLog.wtf("Account UDF Activity", "UDF " + x + " bad");
                }
            }
        }

    }
}
