// Stand-in for Google Play Services (not served on Maven Central): makes the camera changes the
// app asks for (new target, new zoom, fit a box, scroll by pixels). The box fits and scrolls use
// the same Web-Mercator pixels as Projection.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, width, height) -> CameraPosition.fromLatLngZoom(latLng, current.zoom));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, width, height) -> CameraPosition.fromLatLngZoom(current.target, zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height) -> CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    /**
     * Fits the box into the map view, less the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height) -> {
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            return fit(bounds, width, height, padding);
        });
    }

    /**
     * Fits the box into a width x height pixel area, less the padding on each side, centred on
     * the box.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, mapWidth, mapHeight) -> fit(bounds, width, height, padding));
    }

    /**
     * Moves the target by the given pixels: positive x to the right (east), positive y down
     * (south).
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((current, width, height) -> scrolled(current, xPixel, yPixel));
    }

    static CameraPosition scrolled(CameraPosition current, float xPixel, float yPixel) {
        double scale = Projection.worldSize(current.zoom);
        double x = Projection.worldX(current.target.longitude) + xPixel / scale;
        double y = Projection.worldY(current.target.latitude) + yPixel / scale;
        y = Math.max(0.0, Math.min(1.0, y));
        return CameraPosition.fromLatLngZoom(Projection.fromWorld(x, y), current.zoom);
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        if (east < west) {
            // The box crosses the 180th meridian.
            east += 1.0;
        }
        double top = Projection.worldY(bounds.northeast.latitude);
        double bottom = Projection.worldY(bounds.southwest.latitude);
        double spanX = Math.max(east - west, 1e-12);
        double spanY = Math.max(bottom - top, 1e-12);
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double zoomX = Math.log(availableWidth / (Projection.TILE_SIZE * spanX)) / Math.log(2.0);
        double zoomY = Math.log(availableHeight / (Projection.TILE_SIZE * spanY)) / Math.log(2.0);
        LatLng center = Projection.fromWorld((west + east) / 2.0, (top + bottom) / 2.0);
        return CameraPosition.fromLatLngZoom(center, (float) Math.min(zoomX, zoomY));
    }
}
