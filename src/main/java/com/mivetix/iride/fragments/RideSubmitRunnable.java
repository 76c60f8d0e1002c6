/*
 * Shows a wait dialog, reads the stored confirmation value and requests that reservation, with
 * RideSubmitCallback handling the reply.
 */
package com.mivetix.iride.fragments;

import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.UiHelper;

final class RideSubmitRunnable implements Runnable {

    final CurrentRideStatusFragment owner;

    RideSubmitRunnable(CurrentRideStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Dialog is shown before the empty check, so an empty value closes it before returning.
        UiHelper.showProgressDialog(owner.context, R.string.please_wait, false);

        final String newAddress = com.app.core.state.AddressFormatter.getConfirmationNumber();

        if (newAddress.equals("")) {
            UiHelper.hideProgressDialog("CRSF14");
            return;
        }

        String confirmationNumberOrAddress;

        // An empty string has already returned above, so the currentRide fallback applies only
        // when isNotEmpty rejects a non-empty value.
        if (!com.utils.text.format.FormatUtils.isNotEmpty(newAddress)) {
            confirmationNumberOrAddress = owner.currentRide.getConfirmationNumber();
        } else {
            confirmationNumberOrAddress = newAddress;
        }

        // The callback gets this runnable so its error path can reach owner.context.
        TransportationJsonClient.getReservation(owner.context, confirmationNumberOrAddress, new RideSubmitCallback(this));

    }
}
