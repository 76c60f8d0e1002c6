/*
 * Wheel adapter that shows an array of objects, one row_item row per entry, with each object's
 * toString as the row text. The item count is the array length, and a null entry throws when its
 * row is drawn.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.allstate.R;

final class ItemArrayAdapter extends kankan.wheel.widget.adapters.AbstractWheelTextAdapter {
    private Object[] items;

    protected ItemArrayAdapter(Context context, Object[] items) {
        super(context, R.layout.row_item, 0);
        this.items = items;

        // text view inside each row that shows the item
        setItemTextResource(R.id.item_name);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
