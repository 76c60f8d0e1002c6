/*
 * Holds one PaymentType, set in the constructor and read through getSource; there is no setter.
 */
package com.mivetix.iride.model;

import com.google.android.gms.common.api.k;
import com.mivetix.iride.booking.PaymentType;

public final class RideHolder implements k {

    private PaymentType source;

    public RideHolder(PaymentType paymentType) {
        this.source = paymentType;
    }

    public PaymentType getSource() {
        return source;
    }
}
