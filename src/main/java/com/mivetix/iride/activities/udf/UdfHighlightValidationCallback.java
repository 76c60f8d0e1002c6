/*
 * Works like the plain field validation callback, and on failure also gives the field a red
 * border. A success records the id in validatedIds and checks whether every field has answered. A
 * failure shakes the field, posts a UdfBorderHighlighter through AddressFormatter.post, adds the
 * id to failedIds and drops one copy from validatedIds. Once every field has answered with none
 * failed, the activity finishes with expectedResult; otherwise the bad ids are logged.
 */
package com.mivetix.iride.activities.udf;

import com.app.core.state.AddressFormatter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;

final class UdfHighlightValidationCallback extends ResponseListener {
    /**
     * Package-private, as is host, so the UdfBorderHighlighter built from this callback can read
     * them when it runs.
     */
    final int udfId;
    private int index;
    final UdfValidateClickListener host;

    UdfHighlightValidationCallback(UdfValidateClickListener parent, int position, int id) {
        host = parent;
        index = position;
        udfId = id;
    }

    @Override
    public void onBlankResponse(String text) {
        super.onBlankResponse(text);
        ConsoleLog.wtf("Account UDF Activity", "validate udf " + udfId + " on success 1 " + text);

        // pendingCount goes up on success and on error alike, so it counts replies.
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

        UiHelper.breadcrumb("UDFAct of3");
        // Show highlight animation
        YoYo.with(Techniques.Shake).duration(1250L).playOn((android.view.View) host.activity.fieldViews.get(udfId));
        // Add border
        AddressFormatter.post(
                new UdfBorderHighlighter(this)
        );

        host.activity.pendingCount++;
        host.activity.failedIds.add(udfId);
        // onError never calls finishIfValid, so a failure arriving last leaves the outcome
        // undecided until a later success arrives.
        host.activity.validatedIds.removeFirstOccurrence(udfId);
    }

    // Once the last field has answered, finish with the result or log the failed fields
    private void finishIfValid() {
        // Decides once every field has answered, whatever order the replies arrive in.
        if (host.activity.validatedIds.size() + host.activity.failedIds.size() == host.activity.fieldIds.size()) {
            UiHelper.breadcrumb("UDFAct ttf3");
            // With no failures, validatedIds must also match the size of fieldViews; a mismatch
            // falls through to the logging branch.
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
