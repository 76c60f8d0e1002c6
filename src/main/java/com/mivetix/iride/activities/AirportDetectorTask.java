/*
 * Progress dialog that starts the airport detection request when shown and cancels that request
 * when dismissed, so closing the dialog stops the lookup.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.app.core.state.AddressFormatter;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.helper.AppProgressDialog;

final class AirportDetectorTask extends AppProgressDialog  {

    private RequestHandle task;
    final AirportDetectorFactory owner;
    
    AirportDetectorTask(AirportDetectorFactory owner, Context context, String message){
        super(context,message);
        this.owner = owner;
    }
    
    @Override
    public final void onShow() {
        // onDismissing needs onShow to have run first to set this handle.
        task = RideRequestService.detectAirport(owner.activity, new AirportDetectorListener(AirportDetectorTask.this));
    }

    @Override
    public final void onDismissing() {
        task.cancel();
    }

}
