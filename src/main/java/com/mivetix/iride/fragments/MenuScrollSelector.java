/*
 * Highlights the menu button for a view id, clears the others, records its index in
 * MenuFragment.selectedIndex and scrolls so the button is fully visible with a small margin.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.widget.ScrollView;

final class MenuScrollSelector implements MenuSelectionListener {

    private MenuFragment fragment;
    private View[] views;
    private ScrollView scrollView;
    /**
     * Margin from toPixels(15.0F), computed on first use and then cached.
     */
    private Integer padding;

    MenuScrollSelector(MenuFragment fragment, View[] views, ScrollView scrollView) {
        this.fragment = fragment;
        this.views = views;
        this.scrollView = scrollView;
    }

    @Override
    public final void select(int newId) {
        for (int i = 0; i < MenuFragment.menuIds.length; i++) {
            if (MenuFragment.menuIds[i] == newId) {
                MenuFragment.selectedIndex = i;
                View selected = this.views[i];
                if (this.padding == null) {
                    this.padding = (int) com.utils.text.format.FormatUtils.toPixels(this.fragment.getActivity(), 15.0F);
                }
                int scrollHeight = this.scrollView.getHeight();
                int currentY = this.scrollView.getScrollY();
                int selectionY = selected.getTop();
                int menuItemHeight = selected.getHeight();
                // Example: height 500, scroll 100, item top 650 and item height 50 give
                // 500+100-700 = -100; the bottom case negates this and adds padding, scrolling
                // down by 100 plus padding.
                int scrollBy = scrollHeight + currentY - (selectionY + menuItemHeight);

                // If the item's top is above the visible area, it is scrolled to sit padding below
                // the top.
                if (currentY - selectionY > 0) {
                    this.scrollView.scrollTo(0, selectionY - this.padding);
                } else if (selectionY + menuItemHeight > currentY + scrollHeight) {
                    scrollBy = -scrollBy;
                    scrollBy += this.padding;
                    this.scrollView.scrollBy(0, scrollBy);
                }

                selected.setSelected(true);
            } else {
                this.views[i].setSelected(false);
            }
        }
    }
}
