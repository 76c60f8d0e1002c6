// Stand-in for Google Play Services (not served on Maven Central): the map of a
// SupportMapFragment, as a plain object with no tiles. It keeps the camera position, the markers,
// polylines and listeners the app gives it, and answers from them. Camera changes take effect
// at once; the camera-change listener and an animation's CancelableCallback are called on the
// main Looper (after the animation's duration). Dragging the map view scrolls the camera, a tap
// on a marker goes to the OnMarkerClickListener, and the info window view of the
// InfoWindowAdapter is put over the map view. The my-location layer follows Android's
// LocationManager (GPS, network and passive providers).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;
    private static final long LOCATION_INTERVAL_MS = 1000L;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int width;
    private int height;

    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private InfoWindowAdapter infoWindowAdapter;

    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;

    private boolean myLocationEnabled;
    private Location myLocation;
    private android.location.LocationListener myLocationListener;

    private FrameLayout view;
    private boolean loaded;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    /**
     * Made by SupportMapFragment. Until its view is laid out the map takes the screen's size.
     */
    GoogleMap(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        if (context != null) {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::removeMarker, this::showInfoWindow);
        markers.add(marker);
        return marker;
    }

    /**
     * The polyline is only kept in the list and cleared with it; nothing here draws it, while
     * Google Maps draws the line on the map.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Removes every marker and polyline.
     */
    public void clear() {
        hideInfoWindow();
        markers.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width, height);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.change.apply(camera, width, height);
        cancelAnimation();
        setCamera(position);
        postCameraChange(camera);
    }

    public void animateCamera(CameraUpdate update) {
        // The animation here has no duration, so the listener is posted at once; Google Maps
        // animates over a default duration instead.
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /**
     * The camera takes its new position at once; when durationMs has passed the camera-change
     * listener and then the callback's onFinish are called. A move or animation started before
     * then cancels this one, which calls the callback's onCancel.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // Unlike Google Maps, which moves the camera gradually, the camera takes its end position
        // at once, so getCameraPosition and getProjection already report it while the animation is
        // still pending.
        CameraPosition position = update.change.apply(camera, width, height);
        cancelAnimation();
        setCamera(position);
        final CameraPosition reached = camera;
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                pendingAnimation = null;
                pendingCallback = null;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(reached);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingAnimation, Math.max(0, durationMs));
    }

    /**
     * Without location permission the providers' SecurityException is caught and the layer just
     * gets no fixes, whereas Google Maps throws SecurityException from this call.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
        }
    }

    /**
     * The latest fix of the my-location layer, or null while the layer is off or has no fix.
     */
    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The listener is stored but never called, as this map shows no my-location button; Google
     * Maps calls it when that button is tapped.
     */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * The callback is called once, when the map view has been laid out (at once if it already
     * has).
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            handler.post(this::fireMapLoaded);
        }
    }

    // ---- camera ----

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = zoom == position.zoom ? position : CameraPosition.fromLatLngZoom(position.target, zoom);
        placeInfoWindow();
    }

    private void postCameraChange(final CameraPosition position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    private void cancelAnimation() {
        if (pendingAnimation == null) {
            return;
        }
        handler.removeCallbacks(pendingAnimation);
        final CancelableCallback callback = pendingCallback;
        pendingAnimation = null;
        pendingCallback = null;
        postCameraChange(camera);
        if (callback != null) {
            handler.post(callback::onCancel);
        }
    }

    // ---- markers and info windows ----

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
    }

    /**
     * Shows the view of the InfoWindowAdapter (getInfoWindow, else getInfoContents) over the map
     * view, above the marker. Without an adapter view the marker is still the one whose window is
     * open, but nothing is drawn.
     */
    private void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        hideInfoWindow();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = marker;
        infoWindowView = window;
        if (window != null && view != null) {
            // The adapter's view itself is placed over the map, live and without a frame around
            // getInfoContents; Google Maps renders it as a still image, framing contents in its
            // default window.
            view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            placeInfoWindow();
        }
    }

    private void hideInfoWindow() {
        if (infoWindowView != null && view != null) {
            view.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    private void placeInfoWindow() {
        if (infoWindowView == null || view == null || infoWindowView.getParent() != view) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        infoWindowView.measure(unspecified, unspecified);
        Point anchor = getProjection().toScreenLocation(infoWindowMarker.getPosition());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoWindowView.getLayoutParams();
        params.leftMargin = anchor.x - infoWindowView.getMeasuredWidth() / 2;
        params.topMargin = anchor.y - infoWindowView.getMeasuredHeight() - markerHitRadius();
        infoWindowView.setLayoutParams(params);
    }

    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        int radius = markerHitRadius();
        // The icon stands on its point, so the hit area is centred one radius above it. The most
        // recently added marker is on top.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.abs(point.x - x) <= radius && y <= point.y + radius / 2f && y >= point.y - 2 * radius) {
                return marker;
            }
        }
        return null;
    }

    /**
     * A fixed 24 dp square stands in for the icon; Google Maps hit-tests the marker's own icon and
     * anchor.
     */
    private int markerHitRadius() {
        float density = view != null ? view.getResources().getDisplayMetrics().density : 1.0f;
        return Math.round(24 * density);
    }

    // ---- the map view (SupportMapFragment) ----

    void attachView(FrameLayout mapView) {
        view = mapView;
        view.setClickable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMapTouch(event);
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                onMapLayout(right - left, bottom - top);
            }
        });
    }

    void detachView() {
        hideInfoWindow();
        if (view != null) {
            view.setOnTouchListener(null);
        }
        view = null;
    }

    /**
     * Stops the my-location updates and any pending callbacks when the fragment is destroyed.
     */
    void release() {
        detachView();
        stopMyLocation();
        myLocationEnabled = false;
        handler.removeCallbacksAndMessages(null);
        pendingAnimation = null;
        pendingCallback = null;
    }

    private void onMapLayout(int newWidth, int newHeight) {
        if (newWidth <= 0 || newHeight <= 0) {
            return;
        }
        width = newWidth;
        height = newHeight;
        placeInfoWindow();
        // Loaded means laid out once with a non-zero size, as there are no tiles; Google Maps
        // waits until the map has finished rendering.
        if (!loaded) {
            loaded = true;
            handler.post(this::fireMapLoaded);
        }
    }

    private void fireMapLoaded() {
        OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    private boolean onMapTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    cancelAnimation();
                }
                if (dragging && uiSettings.scrollGesturesEnabled) {
                    // The content follows the finger, so the camera moves the other way.
                    setCamera(CameraUpdateFactory.scrolled(camera, lastX - x, lastY - y));
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (uiSettings.scrollGesturesEnabled) {
                        postCameraChange(camera);
                    }
                } else {
                    onMapTap(x, y);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && uiSettings.scrollGesturesEnabled) {
                    postCameraChange(camera);
                }
                dragging = false;
                return true;
            // Second-finger and other events are swallowed, so there is no pinch, double-tap zoom
            // or fling here, unlike Google Maps' default gestures.
            default:
                return true;
        }
    }

    private void onMapTap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker == null) {
            hideInfoWindow();
            return;
        }
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            // The default: open the info window and centre the camera on the marker.
            showInfoWindow(marker);
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    // ---- my-location layer ----

    private void startMyLocation() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        myLocationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onMyLocationFix(location);
            }
        };
        List<String> available = manager.getAllProviders();
        for (String provider : LocationServices.ALL_PROVIDERS) {
            if (!available.contains(provider)) {
                continue;
            }
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && LocationServices.isBetter(last, myLocation)) {
                    myLocation = last;
                }
                manager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 0f, myLocationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission or no such provider: this provider gives no fixes.
            }
        }
    }

    private void stopMyLocation() {
        LocationManager manager = locationManager();
        if (manager != null && myLocationListener != null) {
            manager.removeUpdates(myLocationListener);
        }
        myLocationListener = null;
        myLocation = null;
    }

    private void onMyLocationFix(Location location) {
        if (!myLocationEnabled || !LocationServices.isBetter(location, myLocation)) {
            return;
        }
        myLocation = location;
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    private LocationManager locationManager() {
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
