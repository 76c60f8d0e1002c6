/*
 * Runs an address search on AddressActivity after every edit of the watched field.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class AddressTextWatcher implements TextWatcher {
    
    private AddressActivity activity;

    AddressTextWatcher(AddressActivity activity){
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
        // Clears the activity's pending search task before each edit.
        activity.searchTask = null;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Searches with the whole current text after every change, deletions included.
        activity.runSearch(s,true,false);
    }

}
