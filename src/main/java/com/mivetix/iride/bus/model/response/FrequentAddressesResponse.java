package com.mivetix.iride.bus.model.response;

import android.location.Address;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.core.state.AddressFormatter;

public final class FrequentAddressesResponse {

    /**
     * Each entry is an Address object as the requests send it (FormattedAddress, StreetNumber,
     * StreetName, City, State, ZipCode, County, Country, Latitude, Longitude) plus its Count. The
     * entries become the recent addresses in server order; an entry without FormattedAddress or a
     * readable Latitude and Longitude is skipped.
     */
    public FrequentAddressesResponse(JSONArray responseJSONArray) {
        ArrayList<Address> addresses = new ArrayList<Address>();
        for (int i = 0; i < responseJSONArray.length(); i++) {
            try {
                addresses.add(toAddress(responseJSONArray.getJSONObject(i)));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        AddressFormatter.setRecentAddresses(addresses);
    }

    private static Address toAddress(JSONObject addressJSON) throws JSONException {
        Address address = new Address(Locale.ENGLISH);
        // AddressFormatter.format shows the address lines, so the formatted text is line 0.
        address.setAddressLine(0, addressJSON.getString("FormattedAddress"));
        address.setSubThoroughfare(addressJSON.optString("StreetNumber", null));
        address.setThoroughfare(addressJSON.optString("StreetName", null));
        address.setLocality(addressJSON.optString("City", null));
        address.setAdminArea(addressJSON.optString("State", null));
        address.setPostalCode(addressJSON.optString("ZipCode", null));
        address.setSubAdminArea(addressJSON.optString("County", null));
        address.setCountryName(addressJSON.optString("Country", null));
        // Coordinates arrive as strings and may use ',' as the decimal separator.
        address.setLatitude(Double.parseDouble(addressJSON.getString("Latitude").replace(',', '.')));
        address.setLongitude(Double.parseDouble(addressJSON.getString("Longitude").replace(',', '.')));
        return address;
    }

}
