/*
 * A SupportMapFragment that returns its map view wrapped in a TouchInterceptLayout, which writes
 * isPanning while the user touches the map. It also bridges framework option-menu callbacks to
 * ActionBarSherlock ones. onCreateView first makes every SurfaceView in the map's view tree
 * transparent, then wraps the tree. onAttach accepts only a SherlockFragmentActivity and keeps it
 * until onDetach, and onCreateOptionsMenu reads its support menu inflater. The final framework
 * callbacks wrap their menu or item and forward it to the Sherlock overloads, which do nothing or
 * return false here and are the ones to override.
 */
package com.mivetix.iride.map;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Watson.OnCreateOptionsMenuListener;
import android.support.v4.app.Watson.OnOptionsItemSelectedListener;
import android.support.v4.app.Watson.OnPrepareOptionsMenuListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;

@SuppressWarnings("ResourceType")
public class MapFragment extends com.google.android.gms.maps.SupportMapFragment implements OnCreateOptionsMenuListener,
        OnOptionsItemSelectedListener, OnPrepareOptionsMenuListener {

    /**
     * Written by TouchInterceptLayout: true between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
     */
    Boolean isPanning = false;
    private TouchInterceptLayout container;
    private SherlockFragmentActivity activity;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // super builds the map's own view tree; it is kept so it can be tinted and then placed
        // inside the intercepting layout.
        rootView = super.onCreateView(inflater,
                parent, savedInstanceState);

        tintSurfaces((ViewGroup) rootView);

        // Build a frame layout
        container = new TouchInterceptLayout(this, getActivity());
        // Add the mapview to the frame layout
        container.addView(rootView);

        // Return the frame layout as the view to display
        return container;
    }

    /**
     * Depth-first walk: a ViewGroup is only searched, never tinted, and each SurfaceView found at
     * any depth gets a transparent background.
     */
    private void tintSurfaces(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int c = 0; c < childCount; c++) {
            View child = parent.getChildAt(c);
            if (child instanceof ViewGroup) {
                tintSurfaces((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @SuppressWarnings("WeakerAccess")
    public MapFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // Checked before super.onAttach, so a wrong host fails at attach with a message naming
        // both classes, e.g. "MapFragment must be attached to a SherlockFragmentActivity."
        if (activity instanceof SherlockFragmentActivity) {
            this.activity = (SherlockFragmentActivity) activity;
        } else {
            throw new IllegalStateException(this.getClass().getSimpleName()
                    + " must be attached to a " + SherlockFragmentActivity.class.getSimpleName() + ".");
        }

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // onCreateOptionsMenu dereferences this field, so it relies on being called while the
        // fragment is attached.
        activity = null;

        super.onDetach();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Wraps the framework menu and passes the activity's support inflater, so the Sherlock
        // overload receives Sherlock types.
        onCreateOptionsMenu(new MenuWrapper(menu), activity.getSupportMenuInflater());
    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
                                    com.actionbarsherlock.view.MenuInflater menuInflater) {
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        onPrepareOptionsMenu(new MenuWrapper(menu));
    }

    @Override
    public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
    }

    /**
     * Overrides Fragment.onOptionsItemSelected without the annotation; being final, subclasses
     * override the Sherlock overload below instead.
     */
    final public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItemWrapper(item));
    }

    /**
     * false tells the framework the item was not handled here, so it keeps looking for a handler.
     */
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        return false;
    }

}
