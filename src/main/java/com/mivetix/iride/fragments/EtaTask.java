package com.mivetix.iride.fragments;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.allstate.R;
import com.mivetix.iride.config.ResourceCache;
import com.mivetix.iride.parser.DirectionsJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Parses a directions JSON response in the background and shows the nearest-car ETA in minutes.
 */
final class EtaTask extends AsyncTask
{
    
    EtaTask(NewRideFragment mapScreen)
    {
        super();
        this.mapScreen = mapScreen;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return parseRoutes((String)aobj[0]);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // If parsing failed, list is null and size() throws. The catch below absorbs that, so
        // nothing is shown.
        List list = (List)obj;
        try
        {
            if (list.size() <= 0)
            {
                return;
            }

            String str = "";
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList arraylist = new ArrayList();
                List list2 = (List)list.get(i);
                for (int j = 0; j < list2.size(); j++)
                {
                    HashMap hashmap2 = (HashMap)list2.get(j);
                    // Per route, entry 0 holds the distance and entry 1 the duration, and later
                    // entries are points. Only the duration of the last route is kept.
                    if (j == 0)
                    {
                        hashmap2.get("distance");
                        continue;
                    }
                    if (j == 1)
                    {
                        str = (String)hashmap2.get("duration");
                        continue;
                    }
                    double d = Double.parseDouble((String)hashmap2.get("lat"));
                    double d1 = Double.parseDouble((String)hashmap2.get("lng"));
                    arraylist.add(new LatLng(d, d1));
                }
            }
            // Takes the leading number of the duration text. For example, "7 mins" gives 7. A
            // non-numeric start throws and is absorbed by the catch.
            int k = Integer.parseInt(str.split("\\s+")[0]);
            switch (k)
            {
                case 0:
                    ResourceCache.showMessage(mapScreen.context, R.string.nearest_car_is_less_than_a_minute_away);
                    break;
                case 1:
                    ResourceCache.showMessage(mapScreen.context, R.string.nearest_car_is_a_minute_away);
                    break;
                default:
                    ResourceCache.showFormattedMessage(mapScreen.context, R.string.nearest_car_is_more_a_minute_away, Integer.valueOf(k));
                    break;
            }
            mapScreen.reservationControl.setControlEnabled(false);
            // The marker label uses the same minute count, shown as, for example, "7 Min" at 9sp.
            mapScreen.nearestCarTimeText.setText((new StringBuilder()).append(k).append(" Min").toString());
            mapScreen.nearestCarTimeText.setTextSize(1, 9F);
            mapScreen.setTimeInMarker(k);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }

    private static List parseRoutes(String...strings)
    {
        List list = null;
        try
        {
            // Only the first argument is parsed. A JSON or parser error is logged, and null is
            // returned.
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
