// Stand-in for android-wheel (kankan.wheel, not served as a usable jar on Maven Central). A
// WheelViewAdapter whose rows are inflated from a layout and show getItemText(index) in one of its
// TextViews (or a plain TextView when the layout is 0).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    private final int itemResource;
    private int itemTextResource;

    /**
     * @param itemResource layout of a row, or 0 for a plain TextView
     * @param itemTextResource id of the TextView in the row that shows the text, or 0 when the
     *        row itself is that TextView
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // In this stub, itemResource 0 gives a plain TextView, unlike android-wheel, which
            // uses -1 for that and 0 for no row.
            row = itemResource == 0
                    ? new TextView(context)
                    : LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        View textView = itemTextResource == 0 ? row : row.findViewById(itemTextResource);
        if (!(textView instanceof TextView)) {
            throw new IllegalStateException("row layout has no TextView with id " + itemTextResource);
        }
        ((TextView) textView).setText(getItemText(index));
        return row;
    }
}
