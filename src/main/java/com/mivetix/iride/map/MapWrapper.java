/*
 * Drives one GoogleMap: it adds, turns and moves the car, pickup and dropoff markers, keeps each
 * marker it adds in one list, and moves the camera to a point or to a box around those markers.
 * Icons come from AddressFormatter, and the car's info-window data from Driver, drawn by
 * InfoWindowAdapter when the two-argument constructor is used. An existing marker is turned toward
 * its new position by rotateMarker before setPosition moves it. clearMarkers empties the map, the
 * list and the three marker fields together, so the next show call creates fresh markers.
 * pendingRequest is shared with CameraChangeListener, which cancels and replaces it.
 */
package com.mivetix.iride.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.util.Log;
import android.view.LayoutInflater;

import com.app.core.state.AddressFormatter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.utils.text.format.FormatUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.Driver;
import com.mivetix.iride.model.Reservation;
import com.mivetix.iride.net.http.RequestHandle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one map instance and keeps the car, pickup and dropoff markers, plus a list of every
 * marker added, so the camera can be fitted around them.
 */
public final class MapWrapper {

    private final com.google.android.gms.maps.GoogleMap map;
    /**
     * Written only by rotateMarker, as the start point of the last bearing it computed.
     */
    private LatLng lastLatLng;
    private com.google.android.gms.maps.model.Marker carMarker;
    private com.google.android.gms.maps.model.Marker pickupMarker;
    private com.google.android.gms.maps.model.Marker dropoffMarker;
    /**
     * Raw list that holds only Markers, so the fits use where each one stands now. Entries come
     * from createMarker and showCar and are removed by clearMarkers and removePickupMarker. The fit
     * methods read it and cast each entry back.
     */
    private ArrayList markers;
    /**
     * Size of the markers list at the last fitToBounds fit.
     */
    private int fittedMarkerCount;
    /**
     * These four are rebuilt on every createMarker call; the bitmap holds the drawn map_marker
     * image used as the icon when swap is false.
     */
    private Bitmap.Config bitmapConfig;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    /**
     * Set by setResources; createMarker reads it for the marker image and the font.
     */
    private Resources resources;
    /**
     * Handle of the reverse geocode CameraChangeListener last started; it cancels this before each
     * new check.
     */
    RequestHandle pendingRequest;

    /**
     * Built with this wrapper so the listener can reach pendingRequest.
     */
    final CameraChangeListener destinationListener = new CameraChangeListener(this);

    @SuppressWarnings("ConstantConditions")
    public MapWrapper(com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
        this.markers = new ArrayList();
    }

    @SuppressWarnings("ConstantConditions")
    public MapWrapper(com.google.android.gms.maps.GoogleMap map, LayoutInflater inflater) {
        this.map = map;
        this.markers = new ArrayList();
        // Only this constructor installs InfoWindowAdapter; a wrapper built with the one-argument
        // constructor leaves the map's default info window in place.
        this.map.setInfoWindowAdapter(new InfoWindowAdapter(this, inflater));
    }

    public final void setResources(Resources resources) {
        this.resources = resources;
    }

    /**
     * Call setResources first. With null resources, resources.getAssets() throws
     * NullPointerException, which is caught here, and the method returns null. A null address also
     * returns null, and nothing is added to markers.
     */
    public final com.google.android.gms.maps.model.Marker createMarker(Address address, int drawable, boolean swap) {
        try {

            // The image is drawn from map_marker at a fixed 100 × 120 pixels in ARGB_8888,
            // whatever drawable is passed.
            int customMarkerformat = R.drawable.map_marker;

            int width = 100;
            int height = 120;

            bitmapConfig = Bitmap.Config.ARGB_8888;

            // create a bitmap big enough for our image
            bitmap = Bitmap.createBitmap(width, height, bitmapConfig);

            // create a canvas to draw to
            canvas = new Canvas(bitmap);

            paint = new Paint();
            paint.setTextSize(12);
            canvas.drawBitmap(BitmapFactory.decodeResource(resources, customMarkerformat),
                    0, 0, paint);

            Typeface font = Typeface.createFromAsset(resources.getAssets(),
                    "fonts/Myriad-Pro-Regular.ttf");

            paint.setTypeface(font);
            paint.setColor(Color.BLACK);

            if (address != null) {

                double lat = address.getLatitude();
                double lng = address.getLongitude();

                LatLng latlng = new LatLng(lat, lng);

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latlng);
                markerOptions.title(AddressFormatter.format(address));

                // With swap true the icon is the passed drawable; with swap false the drawable
                // argument is not used and the map_marker bitmap drawn above is the icon.
                // showDropoffMarker passes true, showPickupMarker false.
                if (swap)
                    markerOptions.icon(AddressFormatter.markerIcon(drawable));
                else
                    markerOptions.icon(AddressFormatter.iconFromBitmap(bitmap));

                try {
                    JSONObject carProperties = new JSONObject("");
                    markerOptions.snippet(carProperties.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Added to the map and the list together; the returned marker is the only handle,
                // and the show methods keep it in their field.
                com.google.android.gms.maps.model.Marker marker = map.addMarker(markerOptions);

                //add to list for bounding zoom level
                markers.add(marker);

                return marker;
            } else {
                return null;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void showCurrentLocation() {
        ConsoleLog.wtf("Map Wrapper", "show pickup1");
        // Reads AddressFormatter.currentLocation() twice, once for latitude and once for longitude.
        LatLng latLng = new LatLng(AddressFormatter.currentLocation().getLatitude(), AddressFormatter.currentLocation().getLongitude());

        com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng);
        com.google.android.gms.maps.CameraUpdate zoom = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15f);

        // The pan is applied at once and only the zoom to level 15 animates, so the view jumps to
        // the point, then zooms.
        map.moveCamera(update);
        map.animateCamera(zoom);
    }

    /**
     * The first call creates the marker. Later calls turn and move it when the address's latitude
     * or longitude differs. If createMarker returned null, the next call tries to create it again.
     */
    public final void showPickupMarker(Reservation reservation) {
        ConsoleLog.wtf("Map Wrapper", "show pickup2");
        // The comparison uses exact doubles, so any change in the address's coordinates, however
        // small, turns and moves the marker.
        if (pickupMarker == null) {
            pickupMarker = createMarker(reservation.getPickupAddress(), R.drawable.map_marker, false);
        } else if (pickupMarker.getPosition().latitude != reservation.getPickupAddress().getLatitude()
                || pickupMarker.getPosition().longitude != reservation.getPickupAddress().getLongitude()) {
            LatLng latLng = new LatLng(reservation.getPickupAddress().getLatitude(),
                    reservation.getPickupAddress().getLongitude());

            // Turn first: rotateMarker measures from the marker's current position, and after
            // setPosition both points would be the same.
            rotateMarker(pickupMarker, latLng);
            pickupMarker.setPosition(latLng);
        }
    }


    public final void removePickupMarker() {
        if (pickupMarker != null) {
            // Removed from the map and the list, so the fits stop counting it and fitToBounds sees
            // a changed size, e.g. 3 down to 2, and fits again.
            pickupMarker.remove();
            markers.remove(pickupMarker);
            pickupMarker = null;
        }
    }

    public final void moveToAddress(Address address) {
        // Same camera steps as showCurrentLocation, aimed at the given address; a null address
        // throws NullPointerException here.
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

        com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng);
        com.google.android.gms.maps.CameraUpdate zoom = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15f);

        map.moveCamera(update);
        map.animateCamera(zoom);
    }

    /**
     * Unlike the pickup marker, an existing dropoff marker always goes through rotateMarker and is
     * moved, even when the address is unchanged; then the bearing is 0 and the rotation stays.
     */
    public final void showDropoffMarker(Reservation reservation) {
        if (dropoffMarker == null) {
            // A null return from createMarker, as for a null dropoff address, leaves the field
            // null so the next call tries again.
            dropoffMarker = createMarker(reservation.getDropoffAddress(), R.drawable.dropoff_flag_pin, true);

        } else {
            LatLng latLng = new LatLng(reservation.getDropoffAddress().getLatitude(), reservation.getDropoffAddress().getLongitude());
            rotateMarker(dropoffMarker, latLng);
            dropoffMarker.setPosition(latLng);
        }
    }


    public final void moveMapTo(LatLng latLng) {
        ConsoleLog.wtf("Map Wrapper", "moveMapInitialLL " + latLng.toString());
        // newLatLngZoom sets centre and zoom 15 in one update, and moveCamera applies it without
        // animation.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * The bearing is measured from where the marker stands to the destination, so callers turn a
     * marker before they move it.
     */
    private void rotateMarker(com.google.android.gms.maps.model.Marker marker, LatLng destination) {
        float bearing = 0;

        lastLatLng = marker.getPosition();

        // Each coordinate goes to radians, then through its decimal string to float, so the
        // bearing is computed from float-precision inputs.
        float fLat = Float.parseFloat(String.valueOf(Math.toRadians(lastLatLng.latitude)));
        float fLng = Float.parseFloat(String.valueOf(Math.toRadians(lastLatLng.longitude)));
        float tLat = Float.parseFloat(String.valueOf(Math.toRadians(destination.latitude)));
        float tLng = Float.parseFloat(String.valueOf(Math.toRadians(destination.longitude)));
        // Initial great-circle bearing from the current point to the destination, in degrees
        // clockwise from north, between -180 and 180. From (0, 0) to (0, 1) the first argument is
        // sin 1° × cos 0 > 0 and the second is cos 0 × sin 0 − 0 = 0, so atan2 gives 90, pointing
        // east.
        double degree = Math.toDegrees(Math.atan2(Math.sin(tLng - fLng) * Math.cos(tLat),
                Math.cos(fLat) * Math.sin(tLat) - Math.sin(fLat) * Math.cos(tLat) * Math.cos(tLng - fLng)));

        Log.e("rotateDegree", " : " + String.valueOf(degree));

        // Only an exact 0.0 is skipped, which a move due north also gives, e.g. (0, 0) to (1, 0)
        // yields atan2(0, sin 1°) = 0; the marker then keeps its previous rotation.
        if (!String.valueOf(degree).equals("0.0")) {
            // Negative bearings, such as -90 for a move due west, are passed to setRotation as
            // they are.
            bearing = Float.parseFloat(String.valueOf(degree));

            marker.setRotation(bearing);
        }

    }

    public final void fitBounds(LatLng latLng1, LatLng latLng2) {
        // With two points the box has exactly those points as opposite corners.
        LatLngBounds bounds = LatLngBounds.builder().include(latLng1).include(latLng2).build();

        if (AppGlobals.displayMetrics != null) {
            // Points closer than 800 by UiHelper.distanceBetween get a fixed zoom 16 on the box's
            // centre instead of a fitted box.
            double distance = UiHelper.distanceBetween(latLng1, latLng2);
            if (distance < 800) {
                final com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 16);
                map.animateCamera(update);
            } else {
                // Farther points are fitted as if the map were 70% of the screen width and 60% of
                // its height with no padding; on a 1080 × 1920 display that is 756 × 1152 pixels.
                final com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, (int) (AppGlobals.displayMetrics.widthPixels * 0.70),
                        (int) (AppGlobals.displayMetrics.heightPixels * 0.60), 0);
                map.animateCamera(update);
            }
        } else {
            // Without display metrics the camera stays where it is.
            ConsoleLog.wtf("Map Wrapper", "display metrics null");
        }
    }

    /**
     * Same steps as fitBounds, with the same 800 threshold, zoom 16 and 70% by 60% fitted area.
     */
    public final void fitBoundsCompact(LatLng latLng1, LatLng latLng2) {
        LatLngBounds bounds = LatLngBounds.builder().include(latLng1).include(latLng2).build();

        if (AppGlobals.displayMetrics != null) {
            double distance = UiHelper.distanceBetween(latLng1, latLng2);
            if (distance < 800) {
                final com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 16);
                map.animateCamera(cameraUpdate);
            } else {
                final com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, (int) (AppGlobals.displayMetrics.widthPixels * 0.70),
                        (int) (AppGlobals.displayMetrics.heightPixels * 0.60), 0);
                map.animateCamera(cameraUpdate);
            }
        } else {
            ConsoleLog.wtf("Map Wrapper", "display metrics null");
        }
    }

    public final void showCar(Driver driver, LatLng latLng) {
        ConsoleLog.wtf("Map Wrapper", "ShowCar");
        // A driver gives the marker its car number as title and a JSON snippet for
        // InfoWindowAdapter; with no driver the title is "Driver location" and there is no
        // snippet.
        if (driver != null) {
            ConsoleLog.wtf("MapWrapper", "driver not null");
            // The marker is built only once; later calls, with or without a driver, only turn and
            // move it, so its title and snippet stay those of the first call until clearMarkers
            // resets carMarker.
            if (carMarker == null) {
                ConsoleLog.wtf("MapWrapper", "showCar carMarker was null");
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.title(driver.getCarNumber());
                options.icon(AddressFormatter.markerIcon(R.drawable.carmarker));

                try {

                    // Keys match the ones InfoWindowAdapter reads. car_color and car_year are put
                    // only when not empty, and the presence of car_color switches the adapter to
                    // its longer make-and-model line.
                    JSONObject carProperties = new JSONObject();
                    carProperties.put("car_num", driver.getCarNumber());
                    carProperties.put("car_make", driver.getMake());
                    carProperties.put("car_model", driver.getModel());
                    carProperties.put("driver_first", driver.getFirstName());
                    carProperties.put("driver_last", driver.getLastName());
                    carProperties.put("company", driver.getServicingCompany());

                    if (FormatUtils.isNotEmpty(driver.getColor())) {
                        carProperties.put("car_color", driver.getColor());
                    }
                    if (FormatUtils.isNotEmpty(driver.getYear())) {
                        carProperties.put("car_year", driver.getYear());
                    }

                    // If a put throws, no snippet is set but the marker is still added; its info
                    // window then shows only the coordinates.
                    options.snippet(carProperties.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                carMarker = map.addMarker(options);
                //add to bounding list
                markers.add(carMarker);
            } else {
                // Turned before moving, for the reason given in showPickupMarker.
                rotateMarker(carMarker, latLng);
                carMarker.setPosition(latLng);
            }
        } else {
            ConsoleLog.wtf("MapWrapper", "showCar driver was null");
            if (carMarker == null) {
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.title("Driver location");
                options.icon(AddressFormatter.markerIcon(R.drawable.carmarker));
                carMarker = map.addMarker(options);

                //add to bounding list
                markers.add(carMarker);
            } else {
                rotateMarker(carMarker, latLng);
                carMarker.setPosition(latLng);
            }
        }
    }

    public final void clearMarkers() {
        // map.clear removes every marker and shape on the map, including ones this class doesn't
        // track; the list and fields are reset to match.
        map.clear();
        markers.clear();
        carMarker = null;
        pickupMarker = null;
        dropoffMarker = null;
    }

    /**
     * Draws the booking's pickup marker and, once a destination is chosen, its dropoff marker,
     * both added to the list the fit methods read. createMarker skips a null address.
     */
    public final void showMarkers() {
        // These markers go only into the list, not into pickupMarker or dropoffMarker, so
        // removePickupMarker does not remove them.
        createMarker(AddressFormatter.getPickupAddress(), R.drawable.map_marker, false);
        createMarker(AddressFormatter.destinationAddress, R.drawable.dropoff_flag_pin, true);
    }

    /**
     * Same fit as zoomToAllMarkers with no degree padding, but only when markers were added since
     * the last fit. It is called on every camera change, and a fit that always moved the camera
     * would start another camera change each time.
     */
    public final void fitToBounds() {
        // Example: with no fit yet the count is 0; once showCar adds the car the size is 1, so one
        // fit runs and the count becomes 1; later calls skip until a marker is added or removed.
        if (markers.size() != fittedMarkerCount) {
            // Stored before zooming so a camera change raised by this fit finds equal counts and
            // does not fit again.
            fittedMarkerCount = markers.size();
            zoomToAllMarkers(0, 0);
        }
    }

    public final void zoomToAllMarkers(double latitudePadding, double longitudePadding) {
        if (!markers.isEmpty()) {
            // Start values lie outside every valid latitude and longitude, so the first marker
            // replaces all four.
            double north = -10000;
            double south = 10000;
            double west = 10000;
            double east = -10000;

            //Go through the sets of points to calculate north, south, east and west coordinates
            for (Object entry : markers) {
                com.google.android.gms.maps.model.Marker marker = (com.google.android.gms.maps.model.Marker) entry;

                LatLng latLng = marker.getPosition();
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                north = Math.max(latitude, north);
                south = Math.min(latitude, south);
                east = Math.max(longitude, east);
                west = Math.min(longitude, west);
            }

            // One marker, or markers all on one latitude or longitude, would give a box with no
            // height or width. Widening by 0.005 degrees each way fixes that: one marker at (10,
            // 20) gives latitudes 9.995 to 10.005 and longitudes 19.995 to 20.005.
            if (north == south) {
                north += 0.005;
                south -= 0.005;
            }
            if (east == west) {
                east += 0.005;
                west -= 0.005;
            }

            // Padding is in degrees and added on all four sides: north and east here, south and
            // west while building southWest.
            east = east + longitudePadding;
            north = north + latitudePadding;
            LatLng southWest = new LatLng(south - latitudePadding, west - longitudePadding);
            LatLng northEast = new LatLng(north, east);
            LatLngBounds latLngBounds = new LatLngBounds(southWest, northEast);
            // 20 pixels of padding around the box, measured on the map's own size.
            final com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latLngBounds, 20);

            AddressFormatter.animateCamera(map, update, 0, null);
        }

    }

    /**
     * Same box as zoomToAllMarkers without degree padding, fitted as if the map were
     * mapScreenWidth by mapScreenHeight pixels, with edge padding 0.
     */
    public final void fitAllMarkers(int mapScreenWidth, int mapScreenHeight, int padding) {
        if (!markers.isEmpty()) {

            double north = -10000;
            double south = 10000;
            double west = 10000;
            double east = -10000;

            //Go through the sets of points to calculate north, south, east and west coordinates
            for (Object entry : markers) {
                com.google.android.gms.maps.model.Marker marker = (com.google.android.gms.maps.model.Marker) entry;

                LatLng latLng = marker.getPosition();
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                north = Math.max(latitude, north);
                south = Math.min(latitude, south);
                east = Math.max(longitude, east);
                west = Math.min(longitude, west);
            }

            if (north == south) {
                north += 0.005;
                south -= 0.005;
            }
            if (east == west) {
                east += 0.005;
                west -= 0.005;
            }

            LatLng southWest = new LatLng(south, west);
            LatLng northEast = new LatLng(north, east);

            LatLngBounds latLngBounds = new LatLngBounds(southWest, northEast);

            final com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latLngBounds, mapScreenWidth, mapScreenHeight, 0);
            AddressFormatter.animateCamera(map, update, 0, null);
        }
    }

    public final void zoomTo(float scrollValue, float zoomFactor) {
        // scrollBy moves the camera by zoomFactor pixels along the screen's vertical axis and none
        // sideways; the zoom level does not change.
        final com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.scrollBy(0.0F, zoomFactor);
        AddressFormatter.animateCamera(map, update, 0, null);
    }

}
