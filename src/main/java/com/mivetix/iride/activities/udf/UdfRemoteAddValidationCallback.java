/*
 * Handles the server reply for a text value that failed the local regex. On success the pair is
 * added to AppGlobals.udfValues, which is created if null, after removing any equal pair; an error
 * is only logged.
 */
package com.mivetix.iride.activities.udf;

import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.StringPair;

import java.util.LinkedList;

final class UdfRemoteAddValidationCallback extends ResponseListener {

    private StringPair udf;

    /**
     * The watcher argument is not stored; only the pair is kept.
     */
    UdfRemoteAddValidationCallback(UdfTextWatcher call, StringPair currentUdf) {
        udf = currentUdf;
    }

    @Override
    public void onBlankResponse(String text) {
        super.onBlankResponse(text);
        ConsoleLog.wtf("Account UDF Activity", "validate udf on success 1 " + text);
        if (AppGlobals.udfValues == null) {
            AppGlobals.udfValues = new LinkedList<>();
        }
        if (AppGlobals.udfValues.contains(udf)) {
            AppGlobals.udfValues.remove(udf);
        }

        AppGlobals.udfValues.add(udf);
    }

    @Override
    public void onError(String s) {
        super.onError(s);
        ConsoleLog.wtf("Account UDF Activity", "validate udf onFailure " + s);
    }
}
