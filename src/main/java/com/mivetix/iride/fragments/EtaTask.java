/*
 * Background task that turns a directions JSON string into routes and then tells the user how far
 * away the nearest car is. doInBackground parses the string through DirectionsJsonParser.
 * onPostExecute runs on the main thread: it walks each route to read its duration and collect its
 * points. It then shows a message chosen by the minute count and updates the NewRideFragment's
 * label, marker and reservation control.
 */
package com.mivetix.iride.fragments;

import android.os.AsyncTask;
import android.util.TypedValue;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.config.ResourceCache;
import com.mivetix.iride.parser.DirectionsJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

final class EtaTask extends AsyncTask
{
    
    EtaTask(NewRideFragment mapScreen)
    {
        super();
        this.mapScreen = mapScreen;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return parseRoutes((String)params[0]);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        List list = (List)obj;
        // Any failure here, including a null list from a failed parse or a duration that does not
        // start with a number, is printed and the method returns.
        try
        {
            if (list.size() <= 0)
            {
                return;
            }

            String duration = "";
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList points = new ArrayList();
                List route = (List)list.get(i);
                for (int j = 0; j < route.size(); j++)
                {
                    HashMap entry = (HashMap)route.get(j);
                    // Within each route, entry 0 carries the distance and entry 1 the duration;
                    // entries from index 2 on are lat/lng points.
                    if (j == 0)
                    {
                        entry.get("distance");
                        continue;
                    }
                    if (j == 1)
                    {
                        // Each later route overwrites this, so the last route's duration decides
                        // the message.
                        duration = (String)entry.get("duration");
                        continue;
                    }
                    double lat = Double.parseDouble((String)entry.get("lat"));
                    double lng = Double.parseDouble((String)entry.get("lng"));
                    points.add(new LatLng(lat, lng));
                }
            }
            // Takes the leading number of the duration text; for example "7 mins" splits to "7"
            // and gives 7.
            int minutes = Integer.parseInt(duration.split("\\s+")[0]);
            // 0 and 1 get fixed wording; any other value, such as 7, is formatted into the third
            // message.
            switch (minutes)
            {
                case 0:
                    ResourceCache.showMessage(mapScreen.context, R.string.nearest_car_is_less_than_a_minute_away);
                    break;
                case 1:
                    ResourceCache.showMessage(mapScreen.context, R.string.nearest_car_is_a_minute_away);
                    break;
                default:
                    ResourceCache.showFormattedMessage(mapScreen.context, R.string.nearest_car_is_more_a_minute_away, Integer.valueOf(minutes));
                    break;
            }
            mapScreen.reservationControl.setControlEnabled(false);
            // The marker label uses the same minute count, shown as, for example, "7 Min" at 9dp.
            mapScreen.nearestCarTimeText.setText((new StringBuilder()).append(minutes).append(" Min").toString());
            mapScreen.nearestCarTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9F);
            mapScreen.setTimeInMarker(minutes);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Parses only the first string and returns null if the JSON or the parser throws.
     */
    private static List parseRoutes(String...strings)
    {
        List list = null;
        try
        {
            JSONObject jsonobject = new JSONObject(strings[0]);
            new DirectionsJsonParser();
            list = DirectionsJsonParser.parse(jsonobject);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return list;
    }

    private NewRideFragment mapScreen;

}
