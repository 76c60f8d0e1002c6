/*
 * Shows the assigned driver's name, car identifiers, pickup and drop-off addresses and photo for a
 * reservation. createView inflates the layout and caches each view, and onStatusChanged fills
 * those views in on each reservation update. While the reservation has no driver, nothing is
 * written, so the views keep whatever an earlier update set.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivetix.allstate.R;
import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.model.Reservation;
import com.ui.style.ViewUtils;

@Deprecated
public final class CarInfoFragment extends DeferredViewFragment {
    private Button callButton;
    private TextView carNumberText;
    private TextView confirmationText;
    /**
     * Taken from the activity when the view is created, and used to build the driver image URL.
     */
    private Context context;
    private TextView destinationLabel;
    private TextView destinationText;
    private ImageView driverImage;
    private TextView firstNameText;
    private TextView lastNameText;
    private TextView licensePlateText;
    private TextView pickupAddressLabel;
    private TextView pickupAddressText;

    @Override
    public final View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_status_car_info, null);
        this.context = getActivity();
        this.pickupAddressLabel = (TextView) rootView.findViewById(R.id.textPickupAddressLabel);
        this.destinationLabel = (TextView) rootView.findViewById(R.id.textDestinationLabel);
        this.pickupAddressText = (TextView) rootView.findViewById(R.id.textPickupAddress);
        this.destinationText = (TextView) rootView.findViewById(R.id.textDestination);
        this.firstNameText = (TextView) rootView.findViewById(R.id.textFirstName);
        this.lastNameText = (TextView) rootView.findViewById(R.id.textLastName);
        this.confirmationText = (TextView) rootView.findViewById(R.id.textConfirmation);
        this.carNumberText = (TextView) rootView.findViewById(R.id.textCarNumber);
        this.licensePlateText = (TextView) rootView.findViewById(R.id.textLicensePlate);
        this.callButton = (Button) rootView.findViewById(R.id.buttonCall);
        this.driverImage = (ImageView) rootView.findViewById(R.id.imageDriverInfo);
        ViewUtils.applyToView(rootView);
        return rootView;
    }

    @Override
    public final void onStatusChanged(Reservation reservation) {
        if (reservation.getDriver() != null) {
            this.firstNameText.setText(reservation.getDriver().getFirstName());
            this.lastNameText.setText(reservation.getDriver().getLastName());
            // The confirmation view is filled from the reservation's affiliate number.
            this.confirmationText.setText(reservation.getAffiliateNumber());
            this.carNumberText.setText(reservation.getDriver().getCarNumber());
            this.licensePlateText.setText(reservation.getDriver().getLicensePlate());
            reservation.getDriver();
            // On every update that has a driver, the call button is disabled and hidden.
            this.callButton.setEnabled(false);
            this.callButton.setVisibility(View.INVISIBLE);
            if (reservation.getPickupAddress() != null) {
                // Only the first address line is shown, under its label again if an earlier
                // update hid it.
                this.pickupAddressLabel.setVisibility(View.VISIBLE);
                this.pickupAddressText.setText(reservation.getPickupAddress().getAddressLine(0));
            } else {
                // With no address, only the label is hidden; the text view keeps any text from an
                // earlier update.
                this.pickupAddressLabel.setVisibility(View.INVISIBLE);
            }
            if (reservation.getDropoffAddress() != null) {
                this.destinationLabel.setVisibility(View.VISIBLE);
                this.destinationText.setText(reservation.getDropoffAddress().getAddressLine(0));
            } else {
                this.destinationLabel.setVisibility(View.INVISIBLE);
            }
            // A null or empty path skips loading, so the image view keeps its previous picture.
            if (reservation.getDriver().getImagePath() != null && reservation.getDriver().getImagePath().length() > 0) {
                // The URL is the configured driver image base followed directly by the relative
                // path, e.g. base B and path p.jpg give Bp.jpg, with nothing inserted between
                // them.
                String imageUri = String.valueOf(ServerUrls.getDriverImageUrl(this.context)) + reservation.getDriver().getImagePath();
                // Cached in memory and on disk, so repeated updates for the same driver image URI
                // can be served from the cache.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
                ImageLoader.getInstance().displayImage(imageUri, this.driverImage, options);
            }
        }
    }
}
