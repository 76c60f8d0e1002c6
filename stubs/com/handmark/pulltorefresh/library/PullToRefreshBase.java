// Stand-in for Chris Banes' Android-PullToRefresh (com.github.chrisbanes.pulltorefresh:library is an
// apklib, not served as a usable jar on Maven Central). A vertical LinearLayout around a scrolling
// view T with a refresh header. Pulling down while T is at its top, past a threshold, and
// releasing (or calling setRefreshing) enters the refreshing state and reports it to the
// OnRefreshListener; onRefreshComplete leaves that state. No resources; the header texts are
// plain English.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Told when the user pulls to refresh, or setRefreshing is called.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told when a scroll comes to rest with the last item of the list visible.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * This stub uses a fixed distance. The library instead ties release-to-refresh to the height
     * of the header.
     */
    private static final int PULL_THRESHOLD_DP = 64;

    private final T refreshableView;
    private final LoadingLayout header;
    private final int touchSlop;
    private final int pullThreshold;

    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean beingDragged;
    private float downX;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = Math.round(PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        header = new LoadingLayout(context);
        addHeaderView(header);
    }

    /**
     * Creates the wrapped scrolling view; called from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the wrapped view is scrolled to its top, so a downward drag is a pull.
     */
    protected abstract boolean isReadyForPull();

    /**
     * Places the refresh header; by default above the wrapped view.
     */
    protected void addHeaderView(View headerView) {
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Enters the refreshing state and tells the OnRefreshListener; does nothing while already
     * refreshing.
     */
    public final void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setState(LoadingLayout.REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * Leaves the refreshing state and hides the header.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        if (!beingDragged) {
            header.setState(LoadingLayout.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                beingDragged = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPullIfDragging(ev);
            default:
                return beingDragged;
        }
    }

    private boolean startPullIfDragging(MotionEvent ev) {
        if (!beingDragged && !refreshing && isReadyForPull()) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                beingDragged = true;
            }
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch, for example over an empty list.
                downX = ev.getX();
                downY = ev.getY();
                beingDragged = false;
                return !refreshing && isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (startPullIfDragging(ev)) {
                    boolean farEnough = ev.getY() - downY >= pullThreshold;
                    // Here the header only changes its text and shows. In the library the view
                    // scrolls with the pull, so the header follows the finger.
                    header.setState(farEnough ? LoadingLayout.RELEASE_TO_REFRESH : LoadingLayout.PULL_TO_REFRESH);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY >= pullThreshold) {
                    setRefreshing();
                } else if (!refreshing) {
                    header.setState(LoadingLayout.RESET);
                }
                return true;
            default:
                return beingDragged;
        }
    }

    /**
     * The refresh header: a status line and an optional "last updated" line. It is hidden (GONE)
     * while idle.
     */
    private static final class LoadingLayout extends LinearLayout implements ILoadingLayout {
        static final int RESET = 0;
        static final int PULL_TO_REFRESH = 1;
        static final int RELEASE_TO_REFRESH = 2;
        static final int REFRESHING = 3;

        private final TextView status;
        private final TextView lastUpdated;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            status = new TextView(context);
            lastUpdated = new TextView(context);
            lastUpdated.setVisibility(GONE);
            addView(status);
            addView(lastUpdated);
            setState(RESET);
        }

        void setState(int state) {
            switch (state) {
                case PULL_TO_REFRESH:
                    status.setText("Pull to refresh…");
                    break;
                case RELEASE_TO_REFRESH:
                    status.setText("Release to refresh…");
                    break;
                case REFRESHING:
                    status.setText("Loading…");
                    break;
                default:
                    status.setText(null);
                    break;
            }
            setVisibility(state == RESET ? GONE : VISIBLE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated.setText(label);
            // Only null hides the line in this stub; the library also hides it for an empty label.
            lastUpdated.setVisibility(label == null ? GONE : VISIBLE);
        }
    }
}
