/*
 * Validates one udf text field after each edit against the regular expression in its UdfModel
 * rule. A matching value is queued in AppGlobals.udfValues and sent with a callback that removes
 * it again if the server errors. A non-matching value gets a red border and is sent with a
 * callback that queues it only if the server accepts it. In every case the static textValues map
 * ends up holding the current text, or an empty string.
 */
package com.mivetix.iride.activities.udf;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.model.StringPair;
import com.mivetix.iride.model.UdfModel;

import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONException;

final class UdfTextWatcher implements TextWatcher {
    private EditText editText;
    private int udfId;
    private UdfModel validator;
    private AccountUDFActivity activity;

    UdfTextWatcher(AccountUDFActivity context, EditText inner, int id, UdfModel udfModel) {
        activity = context;
        editText = inner;
        udfId = id;
        validator = udfModel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Restores the gt_border style before every edit; afterTextChanged then keeps it or swaps
        // it for the red border.
        activity.styleField(editText, R.drawable.gt_border);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The entry is removed first and always put back below, including on the null-pointer
        // path.
        if (AccountUDFActivity.textValues.containsKey(udfId)) {
            AccountUDFActivity.textValues.remove(udfId);
        }

        /*
         * Regex, determine if field is bad
         */
        try {
            String text = editText.getText().toString();
            StringPair ttf = new StringPair(text, udfId + "");
            // The rule's expression is stored with one wrapping character at each end, which
            // substring strips, e.g. "/^\d+$/" becomes "^\d+$".
            Pattern regex = Pattern.compile(validator.getAttributeRule().getRegularExpression().substring(1, validator.getAttributeRule().getRegularExpression().length() - 1));
            // returns false if not
            if (Pattern.matches(regex.pattern(), text)) {
                ConsoleLog.wtf("Account UDF Activity", "udf works with regex");
                activity.styleField(editText, R.drawable.gt_border);
                // add the field to a stringpair for sending to api
                if (AppGlobals.udfValues == null) {
                    AppGlobals.udfValues = new LinkedList<>();
                }

                if (AppGlobals.udfValues.contains(ttf)) {
                    AppGlobals.udfValues.remove(ttf);
                }

                AppGlobals.udfValues.add(ttf);
                try {
                    // This valid pair is already queued locally; UdfRemoteValidationCallback takes
                    // it off the list if the server reports an error.
                    TransportationJsonClient.updateUdfValue(activity.context, ttf, new UdfRemoteValidationCallback(this, ttf));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ConsoleLog.wtf("Account UDF Activity", "udf is bad says regex");
                activity.styleField(editText, R.drawable.ui_border_red);
                //Error encountered add if possible
                try {
                    // The invalid value is still sent but not queued here;
                    // UdfRemoteAddValidationCallback adds it only on a successful reply.
                    TransportationJsonClient.updateUdfValue(activity.context, ttf, new UdfRemoteAddValidationCallback(this, ttf));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (AccountUDFActivity.hasText(editText)) {
                AccountUDFActivity.textValues.put(udfId, text);
            } else {
                AccountUDFActivity.textValues.put(udfId, "");
            }

        } catch (NullPointerException ignored) {
            // Any NullPointerException in the block, such as from a missing rule or expression,
            // records an empty value for this id.
            AccountUDFActivity.textValues.put(udfId, "");
        }
    }
}
