/*
 * Handles the server reply for a value the text watcher has already queued in
 * AppGlobals.udfValues: success is only logged, and an error takes the pair back off that list.
 */
package com.mivetix.iride.activities.udf;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.StringPair;

final class UdfRemoteValidationCallback extends ResponseListener {
    private StringPair udf;

    /**
     * The watcher argument is ignored; only the pair is kept, for removal on error.
     */
    UdfRemoteValidationCallback(UdfTextWatcher call, StringPair currentUdf) {
        udf = currentUdf;
    }

    @Override
    public void onBlankResponse(String text) {
        super.onBlankResponse(text);
        ConsoleLog.wtf("Account UDF Activity", "validate udf on success 1 " + text);
    }

    @Override
    public void onError(String s) {
        super.onError(s);
        ConsoleLog.wtf("Account UDF Activity", "validate udf onFailure " + s);
        // On error the pair comes off the queue; udfValues was created before this request was
        // sent.
        AppGlobals.udfValues.remove(udf);
    }
}
