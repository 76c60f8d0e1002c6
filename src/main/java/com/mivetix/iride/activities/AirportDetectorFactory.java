/*
 * Makes the "Detecting airport..." progress dialog for RideInformationActivity. It carries the
 * activity and the chosen pickup Calendar so the dialog's task and listener can read them.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.helper.AppProgressDialog;
import com.mivetix.iride.helper.DialogFactory;

import java.util.Calendar;

final class AirportDetectorFactory implements DialogFactory {
    
    final RideInformationActivity activity;
    final Calendar calendar;
    
    AirportDetectorFactory(RideInformationActivity activity, Calendar calendar){
        this.activity = activity;
        this.calendar = calendar;
    }
    
    @Override
    public final AppProgressDialog createDialog(Context context) {
        // Each call makes a new dialog task bound to this factory.
        return new AirportDetectorTask(AirportDetectorFactory.this,context,"Detecting airport...");
    }

}
