/*
 * Receives the route requested by RideCameraChangeListener and draws it on the ride map. If the
 * route fails, it shows the cant_obtain_way message.
 */
package com.mivetix.iride.activities;

import com.google.android.gms.maps.model.PolylineOptions;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.service.RouteListener;
import com.mivetix.iride.helper.UiHelper;

final class RoutePolylineCallback implements RouteListener {

    private RideCameraChangeListener owner;
    
    RoutePolylineCallback(RideCameraChangeListener owner){
        this.owner = owner;
    }
    
    @Override
    public void onRoute(PolylineOptions polylineOptions) {
        // A null line is skipped without a message, unlike onRouteFailed.
        if(polylineOptions != null){
            owner.owner.activity.map.addPolyline(polylineOptions);
        }
    }

    @Override
    public void onRouteFailed() {
        UiHelper.showMessage(owner.owner.activity.context, owner.owner.activity.getString(R.string.cant_obtain_way));
    }

}
