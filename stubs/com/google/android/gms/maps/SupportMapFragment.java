// Stand-in for Google Play Services (not served on Maven Central): a support-library Fragment
// whose view is a plain FrameLayout standing for the map (nothing is drawn), and which owns one
// GoogleMap for its whole life. getMap() returns it once the view has been created.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private FrameLayout mapView;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(inflater.getContext());
        }
        mapView = new FrameLayout(inflater.getContext());
        map.attachView(mapView);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.detachView();
        }
        mapView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (map != null) {
            map.release();
        }
        super.onDestroy();
    }

    /**
     * The fragment's map, or null while its view has not been created.
     */
    public final GoogleMap getMap() {
        return mapView != null ? map : null;
    }
}
