/*
 * Builds the map's info window for a tapped marker from the JSON that MapWrapper.showCar stores in
 * the marker's snippet. getInfoWindow inflates a fresh layout on each call, shows the marker's
 * coordinates, then fills the car and driver lines from the snippet's keys. getInfoContents
 * returns null; the map only asks for it when getInfoWindow returns null, and getInfoWindow always
 * returns a view.
 */
package com.mivetix.iride.map;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;

import org.json.JSONException;
import org.json.JSONObject;

final class InfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    private LayoutInflater layoutInflater;

    InfoWindowAdapter(MapWrapper mapWrapper, LayoutInflater inflater) {
        this.layoutInflater = inflater;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {

        View infoWindow = layoutInflater.inflate(R.layout.custom_marker_infowindow, null);
        LatLng latLng = marker.getPosition();

        final TextView tv_lat = (TextView) infoWindow.findViewById(R.id.tv_lat);
        final TextView tv_lng = (TextView) infoWindow.findViewById(R.id.tv_lng);
        final TextView tv_car_num = (TextView) infoWindow.findViewById(R.id.tv_carnum);
        final TextView tv_car_make_model_year = (TextView) infoWindow.findViewById(R.id.tv_carmakemodelyear);
        final TextView tv_driver_name = (TextView) infoWindow.findViewById(R.id.tv_drivername);

        tv_lat.setText("Latitude:" + latLng.latitude);
        tv_lng.setText("Longitude:" + latLng.longitude);

        // A snippet that isn't a JSON object with these keys ends in the catch, as with markers
        // whose snippet was never set; their window keeps only the coordinates.
        try {
            JSONObject properties = new JSONObject(marker.getSnippet());

            tv_car_num.setText(properties.getString("company") + " car " + properties.getString("car_num"));

            // car_color picks the long form of colour, year, make and model. car_year is read with
            // optString, so a missing year leaves an empty word, e.g. "Blue" with no year and make
            // "Toyota" model "Camry" gives "Blue  Toyota Camry".
            if (properties.has("car_color"))
                tv_car_make_model_year.setText(properties.optString("car_color") + " " + properties.optString("car_year") + " " + properties.getString("car_make") + " " + properties.getString("car_model"));
            else
                tv_car_make_model_year.setText(properties.getString("car_make") + " " + properties.getString("car_model"));

            tv_driver_name.setText("Driver: " + properties.getString("driver_first") + " " + properties.getString("driver_last"));

        } catch (JSONException | NullPointerException e) {
            // All three lines are cleared, including any set before the failing key, e.g.
            // tv_car_num filled before car_make turns out missing; latitude and longitude stay.
            e.printStackTrace();
            tv_car_num.setText("");
            tv_car_make_model_year.setText("");
            tv_driver_name.setText("");
        }

        return infoWindow;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }
}
