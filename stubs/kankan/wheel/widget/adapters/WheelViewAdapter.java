// Stand-in for android-wheel (kankan.wheel, not served as a usable jar on Maven Central). Supplies
// a WheelView's items and the views that show them.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * This stub lacks android-wheel's getEmptyItem and data-set observer methods.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * Returns the view showing the item at index, reusing convertView when it is not null.
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
