/*
 * Lets the rider pick a destination on a map and request a ride from the pickup address shown.
 * onCreate reads the booking extras, places the map fragment and wires its buttons to listener
 * objects that are handed this activity and reach back into its package-private fields and
 * methods. Camera moves end in changeDestination, which reverse-geocodes only after a real move.
 * Nearby-car queries repeat on a timer that onStart creates and onStop stops, and showNearbyCars
 * redraws the results. Ride requests pass through requestRide, whose static lockout gates
 * createReservation, and much of the shared state sits in statics on AddressFormatter and
 * AppGlobals.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.lookup.NearbyCarsDetector;
import com.mivetix.iride.booking.PaymentType;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.AsyncTimer;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.map.MapFragment;
import com.mivetix.iride.map.MapWrapper;
import com.mivetix.iride.geocoding.GeocodeService;
import com.mivetix.iride.model.CreditCard;
import com.app.core.state.AddressFormatter;
import com.utils.text.format.FormatUtils;
import com.ui.style.ViewUtils;
import com.renlalix.wrappers.TransparentWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity shown to set the destination.
 */
public class DestinationActivity extends SherlockFragmentActivity {

    /**
     * Filled from AddressFormatter.promoCode in onResume or from the promo screen's result in
     * onActivityResult, and emptied by clearPromoCode. createReservation sends it only when it
     * submits directly, which happens when there is no destination.
     */
    String promoCode;
    private LinearLayout promoButtonLayout;

    private MapFragment mapFragment;
    private ImageView carImage;
    Button rideButton;

    LinearLayout estimateLayout;
    Animation estimateSlideIn;
    Animation estimateSlideOut;
    // Whether the estimate layout is currently shown.
    boolean estimateShown;
    /**
     * Public copy of the last formatted arrival time. Only showEstimatedArrival writes it.
     */
    public String estimatedArrival;
    
    LinearLayout promoLayout;
    private Animation promoSlideIn;
    Animation promoSlideOut;
    
    TextView estimateText;
    private TextView promoText;
    private Button clearPromoButton;
    private TextView cardNumberText;
    private TextView expDateText;
    private ImageView cardImage;

    TextView addressText;
    private Button priceButton;
    Button clearDestinationButton;
    private LinearLayout paymentTypeLayout;

    /**
     * Static, so the lockout covers every instance of this activity at once. requestRide sets it
     * and posts DestinationResetFlagRunnable for 5000 ms later.
     */
    public static boolean requestLockout = false;
    /**
     * Starts as the current time, but onCreate overwrites it with the calendar extra whenever
     * extras exist. A null here means the current time in showEstimatedArrival and
     * createReservation, and it sends requestRide through the nearby-cars dialog.
     */
    Calendar pickupTime = Calendar.getInstance();
    String comments;
    /**
     * Read from the "timeInMarker" extra, which is 0 when absent, and exposed through
     * getMarkerTime.
     */
    int markerTime;
    /**
     * Starts true and changes only through clearFirstLoad.
     */
    boolean firstLoad=true;
    private String selectedCar;
    MapWrapper markerManager;

    Context context;
    /**
     * Handle of the reverse-geocode request still in flight, kept so that the next camera move can
     * cancel it.
     */
    RequestHandle priceRequest;
    
    /**
     * Flag set from outside the activity through {@link #setMapDirty(boolean)}.
     */
    boolean mapDirty = false;

    // Used to generate queries on nearby cars to update the map.
    private AsyncTimer autoRefreshTimer;
    /**
     * Reused for each car marker; showNearbyCars makes a fresh instance per car, so no options
     * carry over from one car to the next.
     */
    MarkerOptions carMarkerOptions;
    Marker carMarker;
    RequestHandle nearbyCarsRequest;
    GoogleMap googleMap;

    ArrayList serviceTypes;

    void clearPromoCode() {
        promoCode = null;
    }

    /**
     * Values of zero or less leave the display as it is. For example, a pickup at 2:00 PM with
     * 1200 seconds of travel gives 2:00 + 20 min + 15 min = 2:35 PM. The slide-in plays only on
     * the first call until clearEstimateShown resets the flag.
     */
    void showEstimatedArrival(int seconds) {
        if (seconds > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d 'at' h:mm a");
            Date arrival;
            if (pickupTime != null) {
                // Calendar.getTime returns a new Date, so the setTime below shifts only this copy
                // and leaves pickupTime unchanged.
                arrival = pickupTime.getTime();
            } else {
                arrival = new Date();
            }
            // travel time plus a fixed 15 minute allowance
            arrival.setTime(arrival.getTime() + seconds * 1000 + 900000L);
            // The same text is kept in estimatedArrival, and the estimate line adds the "Estimated
            // arrival" prefix.
            estimatedArrival = sdf.format(arrival);
            estimateText.setText(String.format("Estimated arrival %s", sdf.format(arrival)));
            sdf.format(arrival);
            if (!estimateShown) {
                estimateLayout.setVisibility(View.VISIBLE);
                estimateLayout.startAnimation(estimateSlideIn);
                estimateShown = true;
            }
        }
    }

    /**
     * Runs for a camera position and decides whether its address must be looked up again.
     */
    void changeDestination(CameraPosition position) {
        LatLng target = position.target;
        Log.e("Inside", "change dest()");
        // Cancelling the older lookup first means only the newest camera position can deliver an
        // address.
        if (priceRequest != null) {
            priceRequest.cancel();
        }
        // With no last address, 0,0 stands in as the reference point, so the distance test below
        // always has two points.
        if (AppGlobals.lastDestinationAddress == null) {
            (AppGlobals.lastDestinationAddress = new Address(Locale.US)).setLatitude(0.0);
            AppGlobals.lastDestinationAddress.setLongitude(0.0);
        }
        // distance converted to miles; only look the address up again after a real move
        if (UiHelper.distanceBetween(new LatLng(AppGlobals.lastDestinationAddress.getLatitude(),
                AppGlobals.lastDestinationAddress.getLongitude()), new LatLng(target.latitude, target.longitude)) / 1000.0
                * 0.621371192237334 > 0.005) {
            // While this stays null, another call starts again from 0,0 and therefore also looks
            // the address up.
            AppGlobals.lastDestinationAddress = null;
            Log.e("Inside if", "change dest()");
            // Asks for a single address (max results 1). DestinationAddressLookupCallback receives
            // it along with this activity.
            priceRequest = GeocodeService.reverseGeocode(context, target.latitude, target.longitude, 1,
                    new DestinationAddressLookupCallback(this));
        } else {
            // With no lookup coming, nothing else would end the change, so the flag is reset here.
            AppGlobals.destinationChanging = false;
        }
    }

    /**
     * Redraws the car markers from a list whose entries must be JSONObject values. The map and
     * markerManager are cleared first, so only the latest result stays on screen. An empty list
     * only clears the map.
     */
    void showNearbyCars(ArrayList cars) {
        if (googleMap != null) {
            googleMap.clear();
            markerManager.clearMarkers();
            String.valueOf(markerTime);
        }
        for (int i = 0; i < cars.size(); i++) {
            JSONObject car = (JSONObject) cars.get(i);
            Log.wtf("Destination Activity", "xxx " + car.toString());
            // Any exception, such as a missing Latitude, Longitude or Bearing, skips just that
            // car, and the loop goes on to the next one.
            try {
                carMarkerOptions = new MarkerOptions();
                double latitude = car.getDouble("Latitude");
                double longitude = car.getDouble("Longitude");
                double bearing = car.getDouble("Bearing");
                JSONArray carServiceTypes = car.optJSONArray("ServiceTypes");
                BitmapDescriptor icon;
                // The icon comes from the car's own single service type, otherwise from the
                // service type currently filtered, otherwise from the fallback. Every branch now
                // resolves to R.drawable.carmarker.
                if (carServiceTypes.length() == 1) {
                    switch (carServiceTypes.getInt(0)) {
                        case 0:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 1:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 2:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 3:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 4:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 5:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        default:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                    }
                } else if (VehicleFilter.getCurrentServiceType() != null) {
                    switch (VehicleFilter.getCurrentServiceType().id) {
                        case 0:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 1:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 2:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 3:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 4:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        case 5:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                        default:
                            icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                            break;
                    }
                } else {
                    icon = AddressFormatter.markerIcon(R.drawable.carmarker);
                }
                LatLng carPosition = new LatLng(latitude, longitude);
                carMarkerOptions.position(carPosition);
                // A flat marker lies against the map, so the rotation set below turns the car to
                // its bearing.
                carMarkerOptions.flat(true);
                carMarkerOptions.icon(icon);
                carMarker = googleMap.addMarker(carMarkerOptions);
                carMarker.setRotation(Float.parseFloat(String.valueOf(bearing)));
            } catch (Exception e) {}
        }
    }

    void clearFirstLoad() {
        firstLoad = false;
    }

    void clearEstimateShown() {
        estimateShown = false;
    }

    /**
     * Queries cars around the pickup address, not the destination.
     */
    void requestNearbyCars() {
        double latitude = AddressFormatter.getPickupAddress().getLatitude();
        double longitude = AddressFormatter.getPickupAddress().getLongitude();
        LatLng pickup = new LatLng(latitude, longitude);
        // Only one nearby-cars query is kept in flight; a newer one cancels the older one.
        if (nearbyCarsRequest != null) {
            nearbyCarsRequest.cancel();
        }
        nearbyCarsRequest = NearbyCarsDetector.fetchNearbyCars(context, pickup, new DestinationCarsListener(this));
    }

    /**
     * Taps made while the lockout holds are only logged and never reach createReservation.
     */
    void requestRide() {
        if (!requestLockout) {
            requestLockout = true;
            AddressFormatter.postDelayed(new DestinationResetFlagRunnable(this), 5000L);
            ConsoleLog.wtf("Destination Activity", "requestRide");
            // With no pickup time, the ride goes through a progress dialog built by
            // NearbyCarsDialogFactory instead of booking directly.
            if (pickupTime == null) {
                ConsoleLog.wtf("Destination Activity", "pickup time null");
                UiHelper.breadcrumb("DA6");
                UiHelper.showProgressDialog(context, false, new NearbyCarsDialogFactory(this));
            } else {
                ConsoleLog.wtf("Destination Activity", "pickup time not null");
                createReservation();
            }
        } else {
            ConsoleLog.error("Destination Activity",
                    "Request Ride Lockout active, cant request a ride.");
        }
    }

    public final void setMapDirty(boolean dirty) {
        mapDirty = dirty;
    }

    public final int getMarkerTime() {
        return markerTime;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination);
        final View backHeader =  getLayoutInflater().inflate(R.layout.back_header, null);
        final ImageButton backButton = (ImageButton) backHeader.findViewById(R.id.btn_list);
        carImage = (ImageView) findViewById(R.id.markerCar);
        
        backButton.setOnClickListener(new DestinationBackClickListener(this));

        // Set before the helpers and listeners below use it as their context.
        context = this;
        // The destination of an earlier booking is cleared on each create, so a destination is
        // kept only when the intent carries ride_request or is picked on this screen.
        AddressFormatter.destinationAddress = null;

        /****
         * If we're using the extras bundle make sure it exists and if so 
         * grab the booking calendar (for future booking dates) and the comments
         * 
         */
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ConsoleLog.wtf("Destination Activity", "cal "
                    + extras.containsKey("AppResources.EXTRA_CALENDAR"));
            // getSerializable returns null when the key is missing, and that null then replaces
            // the current-time default.
            pickupTime = (Calendar) extras.getSerializable("AppResources.EXTRA_CALENDAR");
            comments = extras.getString("AppResources.EXTRA_COMMENTS");
            // getInt returns 0 when "timeInMarker" is absent.
            markerTime = extras.getInt("timeInMarker");
            selectedCar = extras.getString("selectedCar");
            
            if (FormatUtils.isNotBlank(getIntent().getStringExtra(
                    "AppResources.EXTRA_COMMENTS"))) {
                comments = getIntent().getStringExtra(
                        "AppResources.EXTRA_COMMENTS");
            }
            
            // The dropoff is taken from activeRideInfo, which is then cleared so that it is used
            // only once. This branch needs activeRideInfo to be non-null whenever the key is
            // present.
            if(extras.containsKey("ride_request")) {
                AddressFormatter.destinationAddress = AppGlobals.activeRideInfo.getDropoffAddress();
                AppGlobals.activeRideInfo = null;
            }
        }
        ConsoleLog.wtf("Destination Activity", "pickup comments " + comments);
            
        // DestinationMapReadyCallback is given this activity so that it can act on the map once
        // the map is ready.
        mapFragment = com.mivetix.iride.fragments.MapFragment
                .newInstance(new DestinationMapReadyCallback(this));
            
        ArrayList<Address> MapAddressList = new ArrayList<Address>(8);

        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction
        ft = fm.beginTransaction();
        Fragment existingFragment = fm.findFragmentById(R.id.map_placeholder);

        // Adds the fragment into an empty placeholder, or replaces the fragment already there, for
        // example one the FragmentManager restored.
        if(existingFragment == null) {
                ft.add(R.id.map_placeholder, mapFragment);
        } else {
            ft.replace(R.id.map_placeholder, mapFragment);
        }
        
        ft.commit();

        addressText = (TextView) findViewById(R.id.button_address);
        
        /**
         * Set the car
         */
        String vehicleType=null;
        // A non-empty selectedCar takes priority; otherwise AppGlobals.deviceId is used as the
        // vehicle type.
        if(selectedCar != null && selectedCar.length() > 0) {
            vehicleType = selectedCar;
        } else {
            vehicleType = AppGlobals.deviceId;
        }
        
        if(vehicleType !=null && vehicleType.length()>0 ) {
            int markerImageResource;
            // The string switch is case-sensitive, so "suv" falls to the default drawable. SEDAN
            // and HYBRID SEDAN share the same drawable.
            switch(vehicleType) {
            case "SEDAN":
                markerImageResource=R.drawable.sedan_vip_marker_car;
                break;
            case "SUV":
                markerImageResource=R.drawable.suv_marker_car;
                break;
            case "MINIVAN":
                markerImageResource=R.drawable.minivan_marker_car; 
                break;
            case "HYBRID SEDAN":
                markerImageResource=R.drawable.sedan_vip_marker_car;
                break;
            default:
                markerImageResource=R.drawable.blackcar_in_marker;
            }
            this.carMarkerRes = markerImageResource;
            carImage.setImageResource(markerImageResource);
        } else {
            // default vehicle
            carImage.setImageResource(R.drawable.blackcar_in_marker);
        }

        /*
         * Display address selector
         */
        TransparentWrapper addressLayout = (TransparentWrapper) findViewById(R.id.layout_address_wrapper);
        addressLayout.setOnClickListener(new DestinationAddressClickListener(this));

        TextView pickupAddressButton = (TextView) findViewById(R.id.button_pickup_address);
        Address pickupAddress = AddressFormatter.getPickupAddress();
        String addrStr = AddressFormatter.format(pickupAddress);

        // The pickup label changes only when the formatted address is non-empty; otherwise it
        // keeps its layout text.
        if (addrStr != null && addrStr.length() > 0) {
            final StringBuilder addressBuf = new StringBuilder();
            addressBuf.append(addrStr.toString());
            pickupAddressButton.setText("" + addressBuf.toString());
        }

        paymentTypeLayout = (LinearLayout) findViewById(R.id.layout_payment_type);
        paymentTypeLayout.setOnClickListener(new DestinationPaymentClickListener(this));
        
        try {
            // Service type id 1 locks the payment choice. A null current service type throws, and
            // the catch leaves the choice enabled.
            if(VehicleFilter.getCurrentServiceType().id==1) {
                paymentTypeLayout.setEnabled(false);
            } else {
                 paymentTypeLayout.setEnabled(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            paymentTypeLayout.setEnabled(true);
        }
        
        priceButton = (Button) findViewById(R.id.button_price);
        priceButton.setOnClickListener(new DestinationRequestClickListener(this));

        rideButton = (Button) findViewById(R.id.button_ride);
        rideButton.setOnClickListener(new RequestRideClickListener(this));

        clearDestinationButton = (Button) findViewById(R.id.buttonClearDestination);
        // Starts disabled and hidden; clearing a destination is offered only once other code shows
        // the button.
        clearDestinationButton.setEnabled(false);
        clearDestinationButton.setVisibility(View.INVISIBLE);
        clearDestinationButton.setOnClickListener(new DestinationClearClickListener(this));
        
        /****
         * Promo code entry is only offered when the feature is enabled
         * and the payment type is not external.
         * 
         */
       
        if (FeatureFlags.canUsePromoCode(DestinationActivity.this) && AddressFormatter.getPaymentType()!=PaymentType.EXTERNAL) {
            
          try {
            // With a null current service type, or with type 1, no promo listener is attached at
            // all.
            if(VehicleFilter.getCurrentServiceType() != null) {
               if( VehicleFilter.getCurrentServiceType().id!=1) {
                    promoButtonLayout = (LinearLayout) findViewById(R.id.layoutPromoButton);
                    promoButtonLayout
                    .setOnClickListener(new DestinationPromoClickListener(DestinationActivity.this));
               }
            }
          } catch(NullPointerException e) {
              e.printStackTrace();
              // The catch attaches DestinationPromoOpenListener, not
              // DestinationPromoClickListener.
              promoButtonLayout = (LinearLayout) findViewById(R.id.layoutPromoButton);
              promoButtonLayout
                     .setOnClickListener(new DestinationPromoOpenListener(DestinationActivity.this));
           }
            
        } else {
        // Hide the promo code option.
        TransparentWrapper promoButtonWrapper = (TransparentWrapper) findViewById(R.id.layout_promo_button_wrapper);
        // When promo entry is unavailable, the button wrapper and the divider beneath it are both
        // hidden.
        promoButtonWrapper.setVisibility(View.GONE);
        
        View bottomLine = findViewById(R.id.divider);
        bottomLine.setVisibility(View.GONE);
        
        }
        
        promoLayout = (LinearLayout) findViewById(R.id.layoutPromo);
        promoText = (TextView) findViewById(R.id.textPromoCode);

        clearPromoButton = (Button) findViewById(R.id.buttonClearPromo);
        clearPromoButton.setOnClickListener(new DestinationResetClickListener(this));

        cardNumberText = (TextView) findViewById(R.id.textCardNumber);
        expDateText = (TextView) findViewById(R.id.textExpDate);
        cardImage = (ImageView) findViewById(R.id.imageCard);

        estimateLayout = (LinearLayout) findViewById(R.id.layoutEstimate);
        estimateText = (TextView) findViewById(R.id.textEstimate);
        // The promo box loads the same two animation resources separately, so each Animation
        // object keeps its own listener for its own layout.
        estimateSlideIn = AnimationUtils.loadAnimation(DestinationActivity.this, R.anim.slide_in_left);
        estimateSlideIn.setAnimationListener(new DestinationAnimationListener(this));
        estimateSlideOut = AnimationUtils.loadAnimation(DestinationActivity.this, R.anim.slide_out_right);
        estimateSlideOut.setAnimationListener(new DestinationHideAnimationListener(this));
        
        promoSlideIn = AnimationUtils.loadAnimation(DestinationActivity.this, R.anim.slide_in_left);
        promoSlideIn.setAnimationListener(new DestinationShowAnimationListener(this));
        promoSlideOut = AnimationUtils.loadAnimation(DestinationActivity.this, R.anim.slide_out_right);
        promoSlideOut.setAnimationListener(new DestinationHideOnEndAnimationListener(this));
        
        UiHelper.setCustomActionBarView(this.getSupportActionBar(), backHeader);
        
        ViewUtils.applyToView(this.getWindow().getDecorView());
        
   }


        private int carMarkerRes;

   @Override
   public void onResume() {
       
        // A promo code already stored in AddressFormatter is shown again on each resume, before
        // super.onResume runs.
        if (AddressFormatter.promoCode != null) {
            promoCode = AddressFormatter.promoCode;
            promoText.setText(AddressFormatter.promoMessage);
            promoLayout.startAnimation(promoSlideIn);
        }
       
       super.onResume();
       
        
        try {
            // If either the default or the current service id is 1, the payment type is forced to
            // EXTERNAL and locked. If the current type is null, the payment stays enabled and the
            // type is left as it is.
            if(VehicleFilter.getDefaultServiceId()!=1
                    && VehicleFilter.getCurrentServiceType().id!=1) {
                paymentTypeLayout.setEnabled(true);
            } else {

                ConsoleLog.wtf("Destination Activity","external set 1");
                AddressFormatter.setPaymentType(PaymentType.EXTERNAL, "DA1");
                paymentTypeLayout.setEnabled(false);
            }
        } catch ( NullPointerException e) {
            e.printStackTrace();
            paymentTypeLayout.setEnabled(true);
        }
        
        
        View topControls = findViewById(R.id.top_controls);
        View bottomControls = findViewById(R.id.buttons_bottom_layout);
        View mapPart = findViewById(R.id.map_layout);
        View bottomPart = findViewById(R.id.layoutPromo);
        Window window = this.getWindow();
        
        
        // Posting to the decor view runs the runnable after the pending layout pass, when the
        // views passed to it have their sizes.
        window.getDecorView().post(new DestinationLayoutRunnable(this, topControls, bottomControls, mapPart));

        /////////////////////////////////////////////
        // paymentType display
        /////////////////////////////////////////////
        PaymentType paymentType = AddressFormatter.getPaymentType();
        LinearLayout creditCard = (LinearLayout) findViewById(R.id.layout_credit_card);
        LinearLayout other = (LinearLayout) findViewById(R.id.layout_other_payment_type);
        // The payment row is filled only when the invoice-button feature is on. Type id 0 hides
        // the row entirely, type id 2 shows the stored card, and any other id shows the type's
        // name.
        if(FeatureFlags.isInvoiceButtonShown(this)) {
            if(AddressFormatter.getPaymentType().getId()!=0) {
                ConsoleLog.wtf("Destination Activity","type id = "+AddressFormatter.getPaymentType().getId());
                
                if (AddressFormatter.getPaymentType().getId() == 2) {
                    creditCard.setVisibility(View.VISIBLE);
                    other.setVisibility(View.GONE);
                   
                    CreditCard card = AddressFormatter.getCreditCard();
                    // substring(8) drops the first eight characters, so a 16-character card number
                    // shows its last eight.
                    cardNumberText.setText(card.getCardNumber().substring(8));
                    expDateText.setText(card.getExpDate());
                    cardImage.setImageResource(card.getCardLogoResId());
                } else {
                    creditCard.setVisibility(View.GONE);
                    other.setVisibility(View.VISIBLE);
        
                    
                    String paymentTypeString = paymentType.getName();
                    TextView otherText = (TextView) findViewById(R.id.text_payment_type);
                    // Names that contain "payment in car" get 13 sp text, and all others get 18
                    // sp.
                    if(paymentTypeString.toLowerCase().contains("payment in car")) {
                        otherText.setTextSize(13);
                    } else {
                        otherText.setTextSize(18);
                    }
                    otherText.setText(paymentTypeString);
                }
            } else {
                LinearLayout hideMyPayment = (LinearLayout) findViewById(R.id.layout_payment_type);
                hideMyPayment.setVisibility(View.GONE);
                creditCard.setVisibility(View.GONE);
                other.setVisibility(View.GONE);
            }
        }
        
   }

    @Override
    protected void onStop() {
        super.onStop();
        ConsoleLog.wtf("Destination Activity", "onStop");
        // The timer is stopped and dropped here, and onStart builds a new one, so at most one
        // refresh loop runs while the screen is visible.
        if (autoRefreshTimer != null) {
            autoRefreshTimer.stop();
            autoRefreshTimer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (googleMap != null) {
                // The map move is scheduled 500 ms later, and only if the map is already set.
                AddressFormatter.postDelayed(new DestinationMapMoveRunnable(this), 500);
            } else {
                ConsoleLog.wtf("Destination Activity", "mGoogle map null 1303");
                if (googleMap == null) {
                    ConsoleLog.wtf("Destination Activity", "msGoogle map null 1305");
                } else {
                    ConsoleLog.wtf("Destination Activity", "msGoogle map not null 1307");
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Start the re-loading of our asyncTimer
        autoRefreshTimer = new AsyncTimer();
        // The period is parsed from a string resource, so that resource must hold a plain integer
        // number of milliseconds or parseInt throws.
        autoRefreshTimer.start(
                        new DestinationMapMoveIfReadyRunnable(this), 
                        Integer.parseInt(getResources().getString(R.string.auto_refresh_nearby_cars_duration_milliseconds)));
        
        // DestinationProgressFixRunnable runs 5000 ms after each start.
        AddressFormatter.postDelayed(new DestinationProgressFixRunnable(this), 5000);
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Request code 42 returns a promo code and its message; only a RESULT_OK with extras shows
        // them.
        case 42:
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {

                    promoCode = extras.getString("AppResources.EXTRA_PROMO_CODE");
                    String promoText = extras.getString("AppResources.EXTRA_PROMO_MESSAGE");

                    // The local promoText shadows the field, so the TextView is reached through
                    // this.
                    this.promoText.setText(promoText);
                    promoLayout.startAnimation(promoSlideIn);
                }
            }
            break;

        case 160:
            // Request code 160 with RESULT_OK goes straight on to createReservation.
            if (resultCode == RESULT_OK) {
                createReservation();
            }
            break;

        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    /* options menu */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon closes the screen; all other items return false.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return false;
    }


    /**
     * Builds the comma separated service type string passed when making
     * a reservation.
     * 
     * @return ServiceType string for reservation.
     */
     private String buildServiceTypes()
     {
         // For example, ["1", "3"] gives "1,3". A null or empty list gives "1" when ride-now is
         // forced, and null otherwise. Entries must be Strings or the cast fails.
         String serviceTypesString = null;
         
         if (this.serviceTypes != null && this.serviceTypes.size() > 0) {
             StringBuilder sb = new StringBuilder();
             int count = this.serviceTypes.size();
             for (int i = 0; i < count; i++) {
                 String s = (String)this.serviceTypes.get(i);
                 if (i != count - 1) {
                     sb.append(s);
                     sb.append(',');
                 } else {
                     sb.append(s);
                 }
             }

             serviceTypesString = sb.toString();
         } else if (FeatureFlags.isRideNowForced(context)) {
             serviceTypesString = "1";
         }
         
         return serviceTypesString;
     }
    
    /**
     * Sends the reservation with the pickup time, or the current time when none is set, in
     * yyyy-MM-dd HH:mm:ss; the request lockout holds until its answer comes.
     */
    final void createReservation()
    {
        ConsoleLog.wtf("Destination Activity", "createReservation");
        String time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (pickupTime != null) {
            time = sdf.format(pickupTime.getTime());
        } else {
            time = sdf.format(new Date());
        }
        
        // Null comments become an empty string before they are sent.
        if (comments == null || comments.isEmpty()) {
            comments = "";
        }

        String serviceTypeIds = buildServiceTypes();
        Address pickupAddress = AddressFormatter.getPickupAddress();
        Address dropoffAddress = AddressFormatter.destinationAddress;
        int adults = 1;
        int children = 0;
        // The card picked for the ride (the payment screen, or the first card at sign-in).
        String creditCardId = AddressFormatter.getCreditCard() != null ? AddressFormatter.getCreditCard().getCardId() : null;

        final Context context = this;
        final RideRequestCallback rideRequestCallback = new RideRequestCallback(this);
        
        // With a destination, ReservationDialogFactory takes the addresses, time, card and service
        // types. Without one, the reservation is sent directly with comments, one adult, no
        // children and the promo code. Both paths share one RideRequestCallback.
        if (dropoffAddress != null) {
            UiHelper.showProgressDialog(context, false, new ReservationDialogFactory(this, pickupAddress,
                    dropoffAddress, time, creditCardId, serviceTypeIds, rideRequestCallback));
        } else {
            UiHelper.breadcrumb("DA5");
            UiHelper.showMessage(context, "Submitting Reservation...");
            TransportationJsonClient.createReservation(
                context, pickupAddress, dropoffAddress, time, comments, 
                adults + "", children + "", creditCardId, promoCode, serviceTypeIds, 
                rideRequestCallback);
        }
    }

}
