/*
 * Records each spinner choice for one udf. The chosen option's text is stored in the static
 * choiceValues map under the udf id and queued as a StringPair in AppGlobals.udfValues. That list
 * is created if null, and any equal pair is removed before adding.
 */
package com.mivetix.iride.activities.udf;

import android.view.View;
import android.widget.AdapterView;

import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.model.StringPair;

import java.util.LinkedList;

/**
 * Register a value when selected
 */
final class UdfSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private int udfId;
    private String[] options;

    /**
     * The activity argument is not stored.
     */
    UdfSpinnerSelectionListener(AccountUDFActivity activity, int id, String[] options) {
        this.udfId = id;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


        if (AccountUDFActivity.choiceValues.containsKey(udfId)) {
            AccountUDFActivity.choiceValues.remove(udfId);
        }

        // options must follow the spinner's item order; position i selects the stored text, e.g. i
        // = 2 stores options[2].
        AccountUDFActivity.choiceValues.put(udfId, options[i]);

        if (AppGlobals.udfValues == null) {
            AppGlobals.udfValues = new LinkedList<>();
        }
        StringPair ttf = new StringPair(options[i], udfId + "");

        if (AppGlobals.udfValues.contains(ttf)) {
            AppGlobals.udfValues.remove(ttf);
        }

        AppGlobals.udfValues.add(ttf);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
