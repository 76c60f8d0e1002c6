// Stand-in for android-wheel (kankan.wheel, not served as a usable jar on Maven Central). A
// vertical LinearLayout showing a window of visibleItems rows from its adapter, centred on the
// current item, which is drawn opaque and the others faded. Dragging moves the current item one
// row per row height, and a tap on a row makes that row current; both report scrolling start and
// finish to the scrolling listeners, and every change of the current item goes to the changing
// listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final float FADED_ALPHA = 0.4f;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final int fallbackRowHeight;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;

    private boolean scrolling;
    private float lastY;
    private float dragRemainder;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        fallbackRowHeight = Math.round(48 * context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("visible items must be at least 1: " + count);
        }
        visibleItems = count;
        rebuildRows();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        rebuildRows();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item current and tells the changing listeners. An animated change is a scroll, so
     * the scrolling listeners hear it start and finish around it. An index outside the adapter's
     * items, or the current index, is ignored.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (!isValidItem(index) || index == currentItem) {
            return;
        }
        // android-wheel scrolls smoothly to the item, but here the change is instant; the
        // scrolling listeners still hear start and finish.
        if (animated) {
            notifyScrollingStarted();
            changeCurrentItem(index);
            notifyScrollingFinished();
        } else {
            changeCurrentItem(index);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private boolean isValidItem(int index) {
        return index >= 0 && index < itemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        rebuildRows();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    /** The item shown in the row at the position, counting from the top row. */
    private int itemAtRow(int row) {
        return currentItem - visibleItems / 2 + row;
    }

    private void rebuildRows() {
        removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // The rows never wrap around, since there is nothing here like android-wheel's cyclic
        // mode.
        for (int row = 0; row < visibleItems; row++) {
            int index = itemAtRow(row);
            View view;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, null, this);
                view.setAlpha(index == currentItem ? 1f : FADED_ALPHA);
            } else {
                // Keeps the row's height where the list has no item, above the first or below
                // the last.
                view = viewAdapter.getItem(0, null, this);
                view.setVisibility(INVISIBLE);
            }
            addView(view);
        }
    }

    private float rowHeight() {
        View first = getChildAt(0);
        return first != null && first.getHeight() > 0 ? first.getHeight() : fallbackRowHeight;
    }

    /** The row under the y coordinate, or -1. */
    private int rowAt(float y) {
        for (int row = 0; row < getChildCount(); row++) {
            View child = getChildAt(row);
            if (y >= child.getTop() && y < child.getBottom()) {
                return row;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The wheel handles every touch itself; rows are not clickable.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragRemainder = 0f;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragRemainder += ev.getY() - lastY;
                lastY = ev.getY();
                float height = rowHeight();
                // The wheel moves only in whole rows, with none of android-wheel's fling or
                // settling animation.
                while (Math.abs(dragRemainder) >= height) {
                    // Dragging down brings earlier items into the middle.
                    int step = dragRemainder > 0 ? -1 : 1;
                    dragRemainder += step * height;
                    if (!scrolling) {
                        scrolling = true;
                        notifyScrollingStarted();
                    }
                    if (isValidItem(currentItem + step)) {
                        changeCurrentItem(currentItem + step);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    scrolling = false;
                    notifyScrollingFinished();
                } else {
                    int row = rowAt(ev.getY());
                    if (row >= 0) {
                        setCurrentItem(itemAtRow(row), true);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    notifyScrollingFinished();
                }
                return true;
            default:
                return true;
        }
    }
}
