/*
 * Closes PaymentMethodsActivity when the attached view is clicked; no result is set first.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class PaymentMethodsFinishListener implements View.OnClickListener {
    
    private PaymentMethodsActivity activity;
    
    PaymentMethodsFinishListener(PaymentMethodsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
