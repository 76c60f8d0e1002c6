/*
 * Starts an address search with the search box's current text when Enter is pressed.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

final class AddressEnterKeyListener implements View.OnKeyListener {
    private AddressActivity activity;

    AddressEnterKeyListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN, so the search runs once per press and not again on
        // key-up; returning false still lets the field handle the key.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != 0) {
            return false;
        }
        Editable text = this.activity.searchText.getText();
        this.activity.runSearch(text, false, true);
        return false;
    }
}
