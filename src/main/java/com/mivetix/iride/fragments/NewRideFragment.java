/*
 * Runs the screen where a rider asks for a car. It builds the map, the filter drawer, the address
 * bar and the ride now / ride later controls, and keeps the car markers and the nearest-car
 * estimate up to date. Location updates arrive on the event bus, and camera changes lead to
 * availability checks. Their replies redraw the markers through showNearbyCars, which asks the
 * Directions service for the first car's route and schedules another refresh. A ride request
 * passes through handleRideRequest and a chain of activities whose results come back to
 * onActivityResult under request codes 94, 100, 123, 150, 1701 and 1702. Several fields are
 * static, so every instance shares them and they outlive the view.
 */
package com.mivetix.iride.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.RideInformationActivity;
import com.mivetix.iride.activities.RideNowCommentsActivity;
import com.mivetix.iride.activities.udf.AccountUDFActivity;
import com.mivetix.iride.adapters.CarItemAdapter;
import com.mivetix.iride.application.IRideApplication;
import com.mivetix.iride.helper.RoundedImageView;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.view.ReservationControl;
import com.renlalix.wrappers.TransparentWrapper;
import kankan.wheel.widget.WheelView;

import com.app.core.state.AddressFormatter;
import com.utils.text.format.FormatUtils;
import com.ui.style.ViewUtils;
import com.mivetix.iride.api.BetterLocationManager;
import com.mivetix.iride.api.service.BlackoutDatesService;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.net.lookup.NearbyCarsDetector;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.LastKnownLocation;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.config.FilterText;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.AsyncTimer;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;
import com.mivetix.iride.model.BlackoutRide;
import com.mivetix.iride.model.Codes;
import com.mivetix.iride.model.NamedItems;
import com.mivetix.iride.booking.VehicleFilter;
import com.mivetix.iride.model.VehicleType;
import com.mivetix.iride.booking.PaymentType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewRideFragment extends BaseFragment {

    /**
     * Tracks whether this instance is registered on the bus. registerWithEventBus and
     * unregisterFromEventBus check it and flip it, so the repeated calls from the constructor,
     * onCreateView, onStart and onResume register only once.
     */
    private boolean onEventBus = false;
    boolean active = false;
    /**
     * Static and shared by all callers of checkPaymentMethod. It is set true the first time a card
     * is missing, which triggers one lookup. The next miss shows the no credit card dialog and
     * sets it back to false, so lookups and the dialog take turns.
     */
    public static boolean paymentLookupRetried = false;
    boolean pendingRefresh;
    /**
     * True between onResume and onPause.
     */
    boolean resumed = false;

    /**
     * Static so that the static scheduleNearbyRefresh can tell whether any view has been created.
     * Only onCreateView assigns it.
     */
    static View rootView;
    /**
     * Handle of the latest pickup-marker availability check; each updatePickupMarker call replaces
     * it.
     */
    static RequestHandle pickupMarkerRequest;
    /**
     * Cancelled in loadCarsNear before a new fetch starts, so an older pending fetch does not go
     * on alongside the new one.
     */
    RequestHandle nearbyCarsRequest;
    /**
     * Same pattern as nearbyCarsRequest, for the checks started by refreshAvailability.
     */
    RequestHandle pickupRequest;

    Context context;

    String filterLabel = "";
    /**
     * Holds JSONObject car records. Element 0 is the car used for the ETA route, and an empty list
     * blocks Ride Now unless the feature flag allows it.
     */
    ArrayList nearbyCars;
    /**
     * Static pickup address handed in through setPickupAddress. onResume moves the map to it,
     * shows it and then nulls it. showNearbyCars redraws its marker after clearing the map.
     */
    static Address pickupAddress;
    /**
     * Static map read by onStart and onUserLocationUpdate; while it is null, location updates only
     * record the last location.
     */
    static GoogleMap map;
    LocationHelper locationHelper;
    /**
     * The map that gets the markers and camera moves in showNearbyCars, updateNearestCarEta,
     * moveMapTo and onResume.
     */
    GoogleMap rideMap;
    private BetterLocationManager locationProvider;
    /**
     * Set only on the first loadCarsNear call.
     */
    private Time nearbyCarsTime;
    /**
     * Created in onStart and stopped and nulled in onStop, so each start gets a fresh timer.
     */
    private AsyncTimer nearbyCarsRefresher;

    static SlidingMenu slidingMenu;
    TextView taxiTypeText;
    TextView tapToChangeText;
    RoundedImageView taxiLogo;
    ImageView markerCarImage;
    Animation slideInBottomAnimation;
    Animation slideInRightAnimation;
    Animation slideInLeftAnimation;
    Animation slideOutAnimation;
    private Animation fadeOutAnimation;
    RelativeLayout selectedParentLayout;
    ListView taxiDetailsList;

    Animation transitionAnimation;
    HomeActivity homeActivity;

    CarItemAdapter carAdapter;
    ReservationControl reservationControl;
    int pendingAction;
    /**
     * Passed to DestinationActivity as the timeInMarker extra; its setter also copies it into
     * AppGlobals.retryCount.
     */
    private int timeInMarker;
    /**
     * Passed to DestinationActivity as the selectedCar extra; its setter also copies it into
     * AppGlobals.deviceId.
     */
    private String selectedCar;

    LinearLayout filterLayout;
    TextView filterText;
    TextView pickupAddressText;
    TextView nearbyCarsLabel;
    TextView nearestCarTimeText;
    /**
     * Registered in onCreateView for the car-filter-changed action and unregistered in
     * onDestroyView.
     */
    private FilterReceiver carFilterReceiver;

    /**
     * 坐标改变监听器
     */
    com.google.android.gms.maps.GoogleMap.OnCameraChangeListener cameraListener = new NewRideMapListener(this);

    /**
     * Registration on the bus happens here, before any view exists, so bus events can arrive
     * before onCreateView has found the widgets.
     */
    public NewRideFragment() {

        ConsoleLog.wtf("New Ride Fragment", "NewRideFragment() constructor");
        // Starts empty with room for 8 cars, so updateNearestCarEta and requestRideNow see an
        // empty list, not null, before the first reply.
        nearbyCars = new ArrayList(8);
        this.getSherlockActivity();
        registerWithEventBus();
    }

    /**
     * Static, so other screens can hand over an address before this fragment resumes; onResume
     * uses it once and clears it.
     */
    public static void setPickupAddress(Address pickupAddress) {

        NewRideFragment.pickupAddress = pickupAddress;
    }

    /**
     * Called by checkPaymentMethod on the second miss in a row. The positive button goes to
     * CreditCardClickListener and the negative one to DismissClickListener; the dialog can also be
     * cancelled with back.
     */
    static void showNoCreditCardDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(R.string.no_credit_card);
        builder.setMessage(R.string.can_not_request_a_ride_without_a_credit_card);
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(R.string.add_credit_card, new CreditCardClickListener(context));
        builder.setNegativeButton(R.string.ok, new DismissClickListener());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * A null address is ignored. Because the method is static, it uses HomeActivity.instance as
     * the context, and PickupMarkerCallback receives the checked position along with the reply.
     */
    public static void updatePickupMarker(Address address) {
        if (address != null) {
            ConsoleLog.wtf("New Ride Fragment", "updatePickupMarker to " + address.toString());
            LatLng position = new LatLng(address.getLatitude(), address.getLongitude());
            pickupMarkerRequest = TransportationJsonClient.checkAvailability(HomeActivity.instance, "NRF upm1",
                    position, new PickupMarkerCallback(position));
        }
    }

    /**
     * Shows or hides the filter bar for the given filter state.
     */
    void updateFilterBar(int filterState) {
        // filterState is 1-based here, because the lookup uses filterState - 1. Mapped values 1
        // and 2 show the bar and 3 hides it; anything else leaves it as it is.
        switch (ServiceTypeIndexMap.switchMap[filterState - 1]) {
            case 1:
            case 2: {
                // The slide-in only runs when the bar is becoming visible, so repeated updates
                // refresh the text without replaying the animation.
                if (filterLayout.getVisibility() != View.VISIBLE) {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterLayout.startAnimation(slideInLeftAnimation);
                }
                NamedItems serviceType = VehicleFilter.getCurrentServiceType();
                VehicleType vehicleFilter = VehicleFilter.getCurrentVehicleType();
                String text = FilterText.format(context, R.string.filter_template, vehicleFilter, serviceType);
                filterText.setText(text);
                // The right-hand drawer's service wheel offers the services just read.
                ((WheelView) homeActivity.findViewById(R.id.service_type_wheel)).setViewAdapter(new ItemArrayAdapter(context, VehicleFilter.getServiceTypes()));
                break;
            }
            case 3:
                // The layout's own visibility is not changed here; slideOutAnimation carries the
                // FadeOutListener attached in onCreateView. The car list and label are hidden, and
                // the label text is cleared.
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.startAnimation(slideOutAnimation);
                    taxiDetailsList.startAnimation(slideOutAnimation);
                    taxiDetailsList.setVisibility(View.GONE);
                    nearbyCarsLabel.setVisibility(View.GONE);
                    filterLabel = "";
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks availability at the given position, or at the pickup address when none is given.
     */
    void refreshAvailability(LatLng target) {
        createMapFragment();
        double latitude;
        double longitude;
        // A non-null target comes from the caller; otherwise the position comes from the stored
        // pickup address in AddressFormatter.
        if (target != null) {
            latitude = target.latitude;
            longitude = target.longitude;
        } else {
            latitude = AddressFormatter.getPickupAddress().getLatitude();
            longitude = AddressFormatter.getPickupAddress().getLongitude();
        }
        try {
            // Any earlier pending check is cancelled, so only the reply for the newest position
            // reaches NewRideCallback.
            if (pickupRequest != null) {
                pickupRequest.cancel();
            }
            pickupRequest = TransportationJsonClient.checkAvailability(context, "NRF ocv1",
                    new LatLng(latitude, longitude), new NewRideCallback(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
            // If starting the check throws a NullPointerException, the cars are fetched at the
            // fixed fallback position instead.
            fetchCarsAtDefaultLocation();
        }
    }

    /**
     * Redraws the map markers for the given list of nearby cars.
     */
    void showNearbyCars(ArrayList cars) {
        // clear() also removes the pickup marker, which is why it is redrawn straight after when a
        // pickup address is stored.
        rideMap.clear();
        if (pickupAddress != null) {
            updatePickupMarker(pickupAddress);
        }
        for (int i = 0; i < cars.size(); i++) {
            JSONObject car = (JSONObject) cars.get(i);
            Log.wtf("New Ride Fragment", "xxx " + car.toString());
            // Each car needs Latitude, Longitude and Bearing. A car without ServiceTypes gets a
            // null array, so length() throws; that exception, or any bad field, is caught below
            // and only that car is skipped while the rest are drawn.
            try {
                MarkerOptions options = new MarkerOptions();
                double latitude = car.getDouble("Latitude");
                double longitude = car.getDouble("Longitude");
                double bearing = car.getDouble("Bearing");
                JSONArray serviceTypes = car.optJSONArray("ServiceTypes");
                BitmapDescriptor icon;
                // The icon is chosen by the car's only service type, else by the filter's current
                // service type, else a default. Every branch currently loads the same carmarker
                // drawable.
                if (serviceTypes.length() == 1) {
                    switch (serviceTypes.getInt(0)) {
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
                options.position(new LatLng(latitude, longitude));
                options.flat(true);
                options.icon(icon);
                // Flat markers lie on the map surface, so the bearing rotation points the car
                // along its heading. The double goes through String.valueOf before it is parsed to
                // float.
                rideMap.addMarker(options).setRotation(Float.parseFloat(String.valueOf(bearing)));
            } catch (Exception e) {
            }
        }
        if (nearbyCars.isEmpty() && nearbyCars.size() > 0) {
            nearbyCars.clear();
        }
        // The field now refers to the caller's list itself, and the ETA and the Ride Now state
        // below are worked out from it.
        nearbyCars = cars;
        updateNearestCarEta();
        // Each redraw schedules the next ReservationControlRunnable, so refreshes keep running
        // while replies keep arriving.
        scheduleNearbyRefresh();
    }

    /**
     * Returns false when a credit card is required but missing; then offers another payment type,
     * looks the payment types up again or shows the no credit card dialog.
     */
    static boolean checkPaymentMethod(Context context) {
        boolean canRequest = true;
        ConsoleLog.wtf("New Ride Fragment", "zero");
        // Only the case where the chosen payment type is credit card but no card is stored is
        // blocked; any other payment type passes straight through.
        if (AddressFormatter.getCreditCard() == null
                && AddressFormatter.getPaymentType() == PaymentType.CREDIT_CARD) {
            ConsoleLog.wtf("New Ride Fragment", "one");
            PaymentType[] paymentTypes = AddressFormatter.getPaymentTypes();
            // More than one type means there is something besides the card to offer. Example: with
            // three types including CREDIT_CARD, items holds two names, and CodeDialogListener
            // gets the same array, so a tapped index maps back to its name.
            if (paymentTypes.length > 1) {
                ConsoleLog.wtf("New Ride Fragment", "two");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle(R.string.select_payment_type);
                ArrayList names = new ArrayList();
                for (PaymentType paymentType : paymentTypes) {
                    if (paymentType != PaymentType.CREDIT_CARD) {
                        names.add(paymentType.getName());
                    }
                }
                String[] items = (String[]) names.toArray(new String[names.size()]);
                builder.setItems(items, new CodeDialogListener(items));
                builder.create().show();
            } else {
                // The first miss starts a fresh card lookup handled by PrefetchCallback. The
                // second miss shows the dialog and resets the flag, so a third miss looks the
                // cards up again.
                if (!paymentLookupRetried) {
                    paymentLookupRetried = true;
                    ConsoleLog.wtf("New Ride Fragment", "looking up payment types again");
                    TransportationJsonClient.getCreditCard(context, new PrefetchCallback(context));
                } else {
                    showNoCreditCardDialog(context);
                    paymentLookupRetried = false;
                }
                ConsoleLog.wtf("New Ride Fragment", "three");
            }
            // Every branch in this block returns false, so the caller must not go ahead with the
            // ride while a dialog or lookup is pending.
            canRequest = false;
        }
        return canRequest;
    }

    void handleRideRequest(int requestType) {
        // Code 123 is a ride-now request. It is refused while a ride is active, whether that ride
        // is known as an object or only by AppGlobals.activeJobNumber. Any other code first goes
        // through AccountUDFActivity, whose result comes back under request 100.
        if (requestType == 123
                && (AppGlobals.getCurrentRide() != null || FormatUtils.isNotEmpty(AppGlobals.activeJobNumber))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(R.string.active_ride);
            builder.setMessage(R.string.can_not_request_a_ride);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton(R.string.ok, new ConfirmDialogListener(this));
            builder.create().show();
        } else if (requestType == 123) {
            // With no active ride known locally, RideRequestService is asked for an active job,
            // and ActiveRideListener carries the request type on from there.
            RideRequestService.checkActiveJob(context, new ActiveRideListener(this, requestType));
        } else {
            Intent intent = new Intent(context, AccountUDFActivity.class);
            intent.putExtra("AccountUDFActivity.EXPECTED_RESULT", requestType);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * The switch compares exact, case-sensitive strings; "Sedan" falls to the default icons. A
     * null vehicleType throws NullPointerException, because a Java switch on a String dereferences
     * it. The border is white in every case.
     */
    void showVehicleType(String vehicleType) {
        switch (vehicleType) {
            case "SEDAN":
                taxiLogo.setImageResource(R.drawable.sedan);
                taxiLogo.setBorderColor(getResources().getColor(R.color.white));
                markerCarImage.setImageResource(R.drawable.sedan_vip_marker_car);
                break;
            case "SUV":
                taxiLogo.setImageResource(R.drawable.suv);
                taxiLogo.setBorderColor(getResources().getColor(R.color.white));
                markerCarImage.setImageResource(R.drawable.suv_marker_car);
                break;
            case "MINIVAN":
                taxiLogo.setImageResource(R.drawable.minivan);
                taxiLogo.setBorderColor(getResources().getColor(R.color.white));
                markerCarImage.setImageResource(R.drawable.minivan_marker_car);
                break;
            case "LUXURY SEDAN":
                taxiLogo.setImageResource(R.drawable.vip);
                taxiLogo.setBorderColor(getResources().getColor(R.color.white));
                markerCarImage.setImageResource(R.drawable.sedan_vip_marker_car);
                break;
            default:
                taxiLogo.setImageResource(R.drawable.default_vehicle);
                taxiLogo.setBorderColor(getResources().getColor(R.color.white));
                markerCarImage.setImageResource(R.drawable.blackcar_in_marker);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {

        // Requests chain here: 100 comes back from AccountUDFActivity, 123 from
        // RideInformationActivity, 150 from DestinationActivity and 94 from
        // RideNowCommentsActivity. 1701 and 1702 use AppGlobals.activeRideInfo for a ride
        // requested again.
        switch (requestCode) {
            case 94:
                if (resultCode == Activity.RESULT_OK) {

                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(System.currentTimeMillis()));
                    String comments;
                    // data must be non-null for a RESULT_OK reply here, since the extras are read
                    // from it without a check.
                    comments = data.getStringExtra("AppResources.EXTRA_COMMENTS");

                    ConsoleLog.wtf("NewRideFragment", "onActivityResult comments: " + comments);
                    Intent destinationIntent = new Intent(context, DestinationActivity.class);

                    destinationIntent.putExtra("AppResources.EXTRA_CALENDAR", calendar);
                    destinationIntent.putExtra("AppResources.EXTRA_COMMENTS", comments);
                    destinationIntent.putExtra("timeInMarker", timeInMarker);
                    destinationIntent.putExtra("selectedCar", selectedCar);
                    AppGlobals.pollingActive = false;
                }
                break;
            case 100:
                // The result codes match the EXPECTED_RESULT passed to AccountUDFActivity: 123
                // goes on to Ride Now and 150 goes on to ride information.
                switch (resultCode) {
                    case 123:
                        requestRideNow();
                        break;
                    case 150:
                        openRideInformation();
                        break;
                    default:
                        break;
                }
                break;
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    // The calendar chosen in RideInformationActivity is passed on unchanged, and
                    // DestinationActivity's answer returns under request 150.
                    Calendar calendar = (Calendar) data.getSerializableExtra("AppResources.EXTRA_CALENDAR");
                    String comments = data.getStringExtra("AppResources.EXTRA_COMMENTS");
                    Intent destinationActivity = new Intent(context, DestinationActivity.class);
                    destinationActivity.putExtra("AppResources.EXTRA_CALENDAR", calendar);
                    destinationActivity.putExtra("AppResources.EXTRA_COMMENTS", comments);
                    destinationActivity.putExtra("timeInMarker", timeInMarker);
                    destinationActivity.putExtra("selectedCar", selectedCar);
                    // A ride asked for again (details' Request Again) brings its destination.
                    if (AppGlobals.activeRideInfo != null) destinationActivity.putExtra("ride_request", true);
                    startActivityForResult(destinationActivity, 150);
                }
                break;
            case 150:
                switch (resultCode) {
                    case 5:
                        AddressFormatter.postDelayed(new ConfirmRideRunnable(this), 0L);
                        break;
                    case 10:
                        AddressFormatter.postDelayed(new ShowOptionsRunnable(this), 0L);
                        break;
                    default:
                        break;
                }
                break;
            case 1701:
                // AppGlobals.activeRideInfo must be set before these results arrive, or storing
                // the pickup address throws.
                AddressFormatter.setPickupAddress(AppGlobals.activeRideInfo.getPickupAddress(), "nrf5");
                requestRideNow();
                break;
            case 1702:
                AddressFormatter.setPickupAddress(AppGlobals.activeRideInfo.getPickupAddress(), "nrf4");
                // The map shows the ride's pickup as it resumes, not the phone's position; the
                // ride is booked for the day and time picked next, as Ride Later books.
                setPickupAddress(AppGlobals.activeRideInfo.getPickupAddress());
                AddressFormatter.rideMode = Codes.RIDE_LATER;
                openRideInformation();
                break;
            default:
                break;
        }

        // Shared tail for every RESULT_OK (-1) except request 123. The results 5, 10, 123 and 150
        // are not -1, so they skip it. Example: request 94 with RESULT_OK first sets pollingActive
        // false above, so the tail then opens DestinationActivity under 150 instead of the
        // comments screen.
        if (resultCode == Activity.RESULT_OK && requestCode != 123) {
            if (AppGlobals.pollingActive && requestCode == 160) {
                Intent presentCommentsActivity = new Intent(context, RideNowCommentsActivity.class);
                presentCommentsActivity.putExtra("skipToComments", true);
                startActivityForResult(presentCommentsActivity, 94);
            } else {
                Calendar cal = Calendar.getInstance();
                String comments = "";
                // Comments default to an empty string when the extra is missing; data itself must
                // be non-null whenever the result is RESULT_OK.
                if (FormatUtils.isNotEmpty(data.getStringExtra("AppResources.EXTRA_COMMENTS"))) {
                    comments = data.getStringExtra("AppResources.EXTRA_COMMENTS");
                }
                Intent dateTimeManagerActivity = new Intent(context, DestinationActivity.class);

                dateTimeManagerActivity.putExtra("AppResources.EXTRA_CALENDAR", cal);
                dateTimeManagerActivity.putExtra("AppResources.EXTRA_COMMENTS", comments);
                dateTimeManagerActivity.putExtra("timeInMarker", timeInMarker);
                dateTimeManagerActivity.putExtra("selectedCar", selectedCar);

                startActivityForResult(dateTimeManagerActivity, 150);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, null);

        if (!FeatureFlags.showPersonImage(getActivity())) {
            view.findViewById(R.id.personImage).setVisibility(View.GONE);
        }

        // Stored statically so that scheduleNearbyRefresh, a static method, can tell that a view
        // exists.
        rootView = view;

        homeActivity = (HomeActivity) getActivity();
        slidingMenu = homeActivity.getSlidingMenu();

        context = homeActivity;

        registerWithEventBus();
        // The same unregister-then-construct pair runs again in onStart.
        BetterLocationManager.unregisterFromBus();
        new BetterLocationManager(context, true);

        filterLayout = (LinearLayout) view.findViewById(R.id.layout_filter);

        filterText = (TextView) view.findViewById(R.id.text_filter);

        slideInLeftAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_left);
        slideInLeftAnimation.setAnimationListener(new FadeInListener(this));

        slideOutAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_right);
        slideOutAnimation.setAnimationListener(new FadeOutListener(this));

        if (context == null) {
            context = this.getActivity();
        }

        taxiDetailsList = (ListView) rootView
                .findViewById(R.id.taxiDetailsList);
        selectedParentLayout = (RelativeLayout) rootView
                .findViewById(R.id.selectedParentItem);
        taxiTypeText = (TextView) rootView.findViewById(R.id.taxiType);
        tapToChangeText = (TextView) rootView.findViewById(R.id.tapToChange);
        taxiLogo = (RoundedImageView) rootView
                .findViewById(R.id.taxiLogo);
        markerCarImage = (ImageView) rootView.findViewById(R.id.markerCar);
        View custom = inflater.inflate(R.layout.main_header, null);

        ImageButton listCars = (ImageButton) custom
                .findViewById(R.id.buttonExtra);
        String accountId = getResources().getString(R.string.account_id);
        // String.matches needs the whole account id to match the pattern, so only that exact id
        // hides the button.
        if (accountId.matches("8973")) {
            listCars.setVisibility(View.INVISIBLE);
        }


        LinearLayout layoutButton = (LinearLayout) custom
                .findViewById(R.id.layoutButton);
        ImageButton slidingMenuhandle = (ImageButton) custom
                .findViewById(R.id.btn_list);
        slidingMenuhandle.setOnClickListener(new FindRideClickListener(this));

        slideInRightAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_right);
        slideInRightAnimation.setAnimationListener(new SlideInListener(this));
        // 滑入底部
        slideInBottomAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom);
        slideInBottomAnimation.setAnimationListener(new SlideOutListener(this));
        //负责设置渐出效果
        fadeOutAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_out_slow);
        fadeOutAnimation.setAnimationListener(new HideOverlayListener(this));

        // Configure the SlidingMenu
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // Opens a right-hand drawer for the car filter; onDestroyView undoes these settings.
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        slidingMenu.setSecondaryMenu(R.layout.car_filter_frame);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);

        MapFragment mapFragment = createMapFragment();

        // Add the menu fragment
        CarFilterFragment carFilterMenuFragment = new CarFilterFragment();

        FragmentManager fragmentMgr = this.getFragmentManager();

        FragmentTransaction transaction =
                fragmentMgr.beginTransaction();

        // Add when the slot is empty, replace otherwise, so a re-created view swaps in fresh
        // fragments instead of stacking them.
        if (fragmentMgr.findFragmentById(R.id.map_placeholder) == null) {
            transaction.add(R.id.map_placeholder, mapFragment);
        } else {
            transaction.replace(R.id.map_placeholder, mapFragment);
        }

        if (fragmentMgr.findFragmentById(R.id.car_filter_frame) == null) {
            transaction.add(R.id.car_filter_frame, carFilterMenuFragment);
        } else {
            transaction.replace(R.id.car_filter_frame, carFilterMenuFragment);
        }

        transaction.commit();

        // The header's extra button is reused as the recenter button.
        listCars.setImageResource(R.drawable.navigation_icon);
        listCars.setOnClickListener(new RecenterClickListener(this));
        try {
            String username = new UserPreferences(context).getEmail();
            if (!FormatUtils.isNotEmpty(username)) {
                username = "";
            }
            // the long click is only offered on developer devices or to company accounts
            boolean connected = false;
            // This local context shadows the field and uses the application context.
            Context context = IRideApplication.getAppContext();
            String deviceId = null;
            if (context != null) {
                deviceId = FormatUtils.getDeviceId(context);
                // The developer ids are stored as resource strings and used as regular-expression
                // patterns. A null device id throws here, and the catch below then just leaves out
                // the long click.
                if (deviceId.matches(context
                        .getString(R.string.DEVELOPER_GENY))
                        || deviceId
                        .matches(context
                                .getString(R.string.DEVELOPER_NATE_LG_PHONE_ID))) {
                    connected = true;
                }
            }
            // Email accounts are matched by a substring test on the stored address; an empty email
            // never matches.
            if (connected || username.contains("corp.example")) {
                listCars.setOnLongClickListener(new MapLocationLongClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pickupAddressText = (TextView) view.findViewById(R.id.button_address);

        TransparentWrapper fl = (TransparentWrapper) view.findViewById(R.id.layout_address_wrapper);
        fl.setOnClickListener(new PickAddressClickListener(this));
        // A tap on the address bar runs PickAddressClickListener and a long press runs
        // AddressLongClickListener.
        fl.setOnLongClickListener(new AddressLongClickListener(this));

        reservationControl = (ReservationControl) view.findViewById(R.id.reservation_control);
        reservationControl.setRideLaterClick(new ScheduleRideClickListener(this));
        reservationControl.setRideNowClick(new RideNowClickListener(this));

        // rootView is set by this point, so this call does post the first reservation-control
        // refresh.
        scheduleNearbyRefresh();
        nearbyCarsLabel = (TextView) view.findViewById(R.id.textNearbyCars);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Open-Sans-Semibold.ttf");
        nearbyCarsLabel.setTypeface(tf);
        nearestCarTimeText = (TextView) view.findViewById(R.id.timeForNearestCar);
        Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "fonts/Myriad-Pro-Regular.ttf");
        nearestCarTimeText.setTypeface(tf1);

        ImageButton buttonLocation = (ImageButton) view.findViewById(R.id.buttonLocation);
        buttonLocation.setOnClickListener(new LocationButtonClickListener(this));

        UiHelper.setCustomActionBarView(homeActivity.getSupportActionBar(), custom);

        ViewUtils.applyToView(view);

        layoutButton.setVisibility(View.VISIBLE);

        //set car filter receiver
        carFilterReceiver = new FilterReceiver(this);
        try {
            context.unregisterReceiver(carFilterReceiver);
        } catch (java.lang.IllegalArgumentException e) {
            // we get this with some devices even if the receiver
            // doesn't exist
        } catch (Exception e) {
        }

        // The same receiver object is unregistered in onDestroyView, which must happen before the
        // activity's context goes away.
        IntentFilter carFilterIntentFilter = new IntentFilter("NewRideFragment.CAR_FILTER_CHANGED");
        context.registerReceiver(carFilterReceiver, carFilterIntentFilter);

        // RideStatusRunnable runs 3 s after the view is built.
        AddressFormatter.postDelayed(new RideStatusRunnable(this), 3000L);
        // Tapping the selected-vehicle row runs ToggleClickListener; tapping a row in the list
        // runs VehicleTypeClickListener.
        selectedParentLayout.setOnClickListener(new ToggleClickListener(this));
        taxiDetailsList.setOnItemClickListener(new VehicleTypeClickListener(this));

        return view;

    }

    public final int getTimeInMarker() {

        return timeInMarker;
    }

    public final void setTimeInMarker(int timeInMarker) {

        // The value is also copied into a global, so code reading AppGlobals.retryCount sees the
        // latest marker time.
        this.timeInMarker = timeInMarker;
        AppGlobals.retryCount = timeInMarker;
    }

    public final String getSelectedCar() {

        return selectedCar;
    }

    public final void setSelectedCar(String selectedCar) {

        // The value is also copied into a global, so code reading AppGlobals.deviceId sees the
        // latest selected car.
        this.selectedCar = selectedCar;
        AppGlobals.deviceId = selectedCar;
    }


    /**
     * Each call builds a new fragment whose ready callback is bound to this instance. Only
     * onCreateView attaches the fragment to the layout; the other callers discard it.
     */
    final MapFragment createMapFragment() {
        MapFragment fragment = MapFragment.newInstance(new NewRideMapReadyCallback(this));
        return fragment;
    }

    /**
     * check availability at a fixed default location
     */
    final void fetchCarsAtDefaultLocation() {

        // The same fixed position is one of the defaults that onUserLocationUpdate treats as not
        // yet located, so a real fix replaces it. DelayedRideRunnable runs 3 s later.
        TransportationJsonClient.checkAvailability(context, "NRF1645", new LatLng(40.75974643306727, -73.97369384765625), new RideUpdateCallback(this));
        AddressFormatter.postDelayed(new DelayedRideRunnable(this), 3000L);
    }

    @Override
    public void onDestroyView() {
        // Puts the sliding menu back to full-screen touch and left-only mode, undoing the settings
        // made in onCreateView.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setMode(SlidingMenu.LEFT);
        if (carFilterReceiver != null) {
            try {
                // Any failure to unregister is ignored, so the rest of the teardown still runs.
                context.unregisterReceiver(carFilterReceiver);
            } catch (Exception e) {
            }
        }
        unregisterFromEventBus();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        ConsoleLog.wtf("New Ride Fragment", "onStart");
        registerWithEventBus();
        if (locationHelper != null) {
            locationHelper.resumeLocationUpdates();
        }

        // AddressFormatter.load runs each time the fragment starts.
        AddressFormatter.load(context);

        Time now = new Time();
        now.setToNow();
        // The start time is global, so blackout dates are fetched at most once a minute across all
        // instances. Example: with a start at t = 0 s, a restart at 45 s gives 45,000 ms ≤ 60,000,
        // so nothing is fetched; at 90 s they are fetched and the clock resets.
        if (AppGlobals.startTime == null
                || now.toMillis(false) - AppGlobals.startTime.toMillis(false) > 60000L) { //one minute
            AppGlobals.startTime = new Time();
            AppGlobals.startTime.setToNow();

            BlackoutDatesService.fetch(context, new EmptyCallback(this));

        }


        BetterLocationManager.unregisterFromBus();
        // A fresh location provider is built on each start, after the old one is unregistered from
        // the bus.
        locationProvider = new BetterLocationManager(getActivity(), true);
        try {
            if (map != null) {
                ConsoleLog.wtf("New Ride Fragment", "1293 moving map to " + map.getCameraPosition().target.toString());
                // The map is re-centred after a 500 ms delay by MoveMapRunnable.
                AddressFormatter.postDelayed(new MoveMapRunnable(this), 500L);


            } else {
                ConsoleLog.wtf("New Ride Fragment", "mGoogle map null 1303");
                if (map == null) {
                    ConsoleLog.wtf("New Ride Fragment", "msGoogle map null 1305");
                } else {
                    ConsoleLog.wtf("New Ride Fragment", "msGoogle map not null 1307");
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        nearbyCarsRefresher = new AsyncTimer();
        // The period is read from a string resource and parsed as an int; a non-numeric value
        // throws NumberFormatException here.
        nearbyCarsRefresher
                .start(new MoveMapWhenReadyRunnable(this),
                        Integer.parseInt(getResources().getString(
                                R.string.auto_refresh_nearby_cars_duration_milliseconds)));

        // ProgressFixRunnable runs 5 s after start.
        AddressFormatter.postDelayed(new ProgressFixRunnable(this), 5000L);

    }

    @Override
    public void onStop() {
        super.onStop();
        ConsoleLog.wtf("New Ride Fragment", "onStop");
        unregisterFromEventBus();
        if (locationHelper != null) {
            locationHelper.stopLocationUpdates();
        }

        // Location updates and the bus are released here, so nothing refreshes while the screen is
        // stopped.
        BetterLocationManager.unregisterFromBusAgain();
        if (nearbyCarsRefresher != null) {
            // The timer is stopped and dropped here; onStart builds a fresh one.
            nearbyCarsRefresher.stop();
            nearbyCarsRefresher = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set here so that onResume clears it when no new pickup address is waiting.
        AppGlobals.locationUpdating = true;
        resumed = false;

        unregisterFromEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        MenuFragment.selectMenuItem(R.id.menu_link_ride_now);

        registerWithEventBus();

        // Nothing runs here before a map exists; a pending pickup address then waits for a later
        // resume.
        if (rideMap != null) {
            if (pickupAddress != null) {
                AddressFormatter.setPickupAddress(pickupAddress, "nrf6");
                AddressFormatter.moveMap(rideMap, pickupAddress.getLatitude(), pickupAddress.getLongitude(), 0, 15, null);
                String addressText = AddressFormatter.toShortString(pickupAddress);
                pickupAddressText.setText(addressText);
                // The address is used once; clearing it stops a later resume from moving the map
                // back to it.
                pickupAddress = null;

                CameraPosition position = rideMap.getCameraPosition();
                // The camera listener is called by hand, so the new pickup position is handled now
                // rather than only on a later camera event.
                cameraListener.onCameraChange(position);
            } else if (AppGlobals.locationUpdating) {   //well mark this true in onPause
                AppGlobals.locationUpdating = false;
            }
        }
    }

    /**
     * add to bus and remember that this was already done so that double
     * taps are not created
     */

    private void registerWithEventBus() {
        ConsoleLog.wtf("New Ride Fragment", "add to event bus");
        if (!onEventBus) {
            ConsoleLog.wtf("New Ride Fragment", "add to event not on bus");
            // A new MainThreadEventBus wrapper is made around the shared MainBus on each call. If
            // register throws, onEventBus stays false, so the next call tries again.
            MainThreadEventBus bus = new MainThreadEventBus(MainBus
                    .getInstance());
            try {
                bus.register(this);
                onEventBus = true;
            } catch (Exception e) {
            }
        }

    }

    /**
     * remove this object from the bus
     */
    private void unregisterFromEventBus() {
        ConsoleLog.wtf("New Ride Fragment", "removeFromEventBus");
        if (onEventBus) {
            ConsoleLog.wtf("New Ride Fragment", "removeFromEventBus is on bus");
            MainThreadEventBus bus = new MainThreadEventBus(MainBus
                    .getInstance());
            try {
                // If unregister throws, onEventBus stays true, so a later call tries again.
                bus.unregister(this);
                onEventBus = false;
            } catch (Exception e) {
            }
        }
    }

    final void openRideInformation() {
        // The result returns under 123, where onActivityResult goes on to DestinationActivity.
        startActivityForResult(new Intent(context, RideInformationActivity.class), 123);
    }

    final void requestRideNow() {
        ConsoleLog.wtf("New Ride Fragment", "requestRideNow() 1380");
        // With no nearby cars, Ride Now is refused unless the feature flag allows a request
        // anyway.
        if (nearbyCars.isEmpty() && !FeatureFlags.allowRequestWithoutNearbyCars(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(R.string.no_nearby_cars);
            builder.setMessage(R.string.no_cars_near_pickup_location);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton(R.string.ok, new DismissDialogListener(this));
            builder.create().show();
        } else if (AppGlobals.getCurrentRide() == null && !FormatUtils.isNotEmpty(AppGlobals.activeJobNumber)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            // onActivityResult reads pollingActive to send request 160 to the comments screen.
            AppGlobals.pollingActive = true;
            new Intent(context, RideInformationActivity.class);
            UiHelper.breadcrumb("nrf detectair");
            // AirportDetectFactory gets the current time as the requested pickup time.
            UiHelper.showProgressDialog(context, false, new AirportDetectFactory(this, calendar));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(R.string.active_ride);
            builder.setMessage(R.string.can_not_request_a_ride);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton(R.string.ok, new ConfirmRideDialogListener(this));
            builder.create().show();
        }
    }

    /**
     * Requests the route from the nearest car to the map center and updates the ride now control.
     */
    final void updateNearestCarEta() {
        // The route is requested from the first car in the list to the current map center. Nothing
        // is requested without cars or without a pickup address. Any parse failure shows the no
        // nearby cars marker instead.
        Address address = AddressFormatter.getPickupAddress();
        if (nearbyCars.size() > 0 && address != null) {
            JSONObject car = (JSONObject) nearbyCars.get(0);
            try {
                double latitude = car.getDouble("Latitude");
                double longitude = car.getDouble("Longitude");
                LatLng carPosition = new LatLng(latitude, longitude);
                // The route's destination is the map's current centre, not the stored pickup
                // address, which is only checked for null.
                LatLng mapCenter = rideMap.getCameraPosition().target;
                String origin = "origin=" + carPosition.latitude + "," + carPosition.longitude;
                String destination = "destination=" + mapCenter.latitude + "," + mapCenter.longitude;
                // The parameters are plain comma-separated coordinates, so no URL encoding is
                // needed.
                String parameters = origin + "&" + destination + "&sensor=false";
                String url = "https://maps.googleapis.com/maps/api/directions/json?" + parameters;
                new BackgroundLoadTask(this).execute(new String[]{url});
            } catch (Exception e) {
                showNoNearbyCarsMarker();
            }
        } else {
            showNoNearbyCarsMarker();
        }
        // Ride Now is enabled or disabled from the list alone, whatever happens to the route
        // request.
        if (nearbyCars.isEmpty() && !FeatureFlags.allowRequestWithoutNearbyCars(context)) {
            reservationControl.disableRideNow();
        } else {
            reservationControl.enableRideNow();
        }
    }

    @Subscribe
    public final void onUserLocationUpdate(LastKnownLocation locationUpdate) {
        // The loop body runs at most one pass, because every path that reaches the end hits a
        // break. While the static map is still null, the update is only kept in lastLocation. An
        // update with a null LatLng is ignored.
        while (locationUpdate.getLatLng() != null) {
            ConsoleLog.verbose("New Ride Fragment", "userLocationUpdate loc = "
                    + locationUpdate.getLatLng().toString());
            AppGlobals.lastLocation = locationUpdate.getLocation();
            if (map == null) {
                createMapFragment();
                ConsoleLog.wtf("New Ride Fragment", "recursing location update to try to fix map");
                break;
            }
            LatLng mapCenter = map.getCameraPosition().target;
            // A centre within 0.1° of (0, 0), or exactly at one of three fixed points, counts as a
            // default. Example: a centre of (0.05, -0.02) qualifies, so the camera jumps to the
            // user at zoom 15 and cars are loaded there. The fixed points are compared with exact
            // double equality.
            if ((mapCenter.latitude < 0.1 && mapCenter.latitude > -0.1 && mapCenter.longitude < 0.1 && mapCenter.longitude > -.1)
                    || (mapCenter.longitude == -73.97369384765625 && mapCenter.latitude == 40.75974643306727)
                    || (mapCenter.longitude == -73.97369384765625 && mapCenter.latitude == 40.759741099986385)
                    || (mapCenter.longitude == -18.53329986333847 && mapCenter.latitude == 65.96670281088812)) {
                // the map still shows a default position: move it to the user
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        locationUpdate.getLatLng(), 15.0F));
                loadCarsNear(this.getActivity(), locationUpdate.getLatLng());
            } else {
                NewRideFragment.distanceInMiles(
                        mapCenter,
                        locationUpdate.getLatLng());
            }
            break;
        }
    }

    void loadCarsNear(Context context, LatLng loc) {

        ConsoleLog.wtf("New Ride Fragment", "get cars near " + loc.toString());
        // Before onCreateView there is no label to fill: onStart loads the cars once the view exists.
        if (nearestCarTimeText == null) {
            return;
        }
        nearbyCars.isEmpty();

        Time now = new Time();
        now.setToNow();

        // Only the first call records the time.
        if (nearbyCarsTime == null) {
            nearbyCarsTime = new Time(now);
        }
        // Shows the wait text at 8 dip until the reply replaces it; showNoNearbyCarsMarker uses
        // the same size.
        nearestCarTimeText.setText(R.string.wait);
        nearestCarTimeText.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 8);


        // An earlier pending fetch is cancelled before a new one, and RideFlowCallback handles the
        // reply.
        if (nearbyCarsRequest != null) {
            nearbyCarsRequest.cancel();
        }

        nearbyCarsRequest = NearbyCarsDetector.fetchNearbyCars(context, loc, new RideFlowCallback(this));

    }

    /**
     * Centres the map on the checked position at the current zoom. The availability replies pass
     * the camera target their request was made for, so the camera only moves if it has drifted;
     * moving to the same target could start another camera change and another request.
     */
    void moveMapTo(LatLng target) {
        if (!target.equals(rideMap.getCameraPosition().target)) {
            rideMap.animateCamera(CameraUpdateFactory.newLatLng(target));
        }
    }


    /**
     * Returns the first blackout range that contains the given time, in list order, so when ranges
     * overlap the list order decides which one wins. Its message is shown only when it is in use.
     * Returns null for a null or empty list, or when nothing matches.
     */
    public static BlackoutRide findBlackoutDate(
            Context context, GregorianCalendar gregorianCalendar) {
        if (AddressFormatter.getBlackoutRides() == null
                || AddressFormatter.getBlackoutRides().size() == 0) {
            ConsoleLog.wtf("New Ride Fragment", "isDateBlackout1");
            return null;
        }
        BlackoutRide br;

        for (Iterator iter = AddressFormatter.getBlackoutRides().iterator(); iter
                .hasNext(); ) {
            br = (BlackoutRide) iter.next();
            if (br.isWithinRangeCopy(gregorianCalendar.getTimeInMillis())) {
                ConsoleLog.wtf("New Ride Fragment", "isDateBlackout2");
                if (br.isInUse()) {
                    UiHelper.showMessage(
                            context,
                            br.getMessage());
                }
                return br;
            }

        }
        ConsoleLog.wtf("New Ride Fragment", "isDateBlackout3");
        return null;
    }

    /**
     * Reads the whole response body with line breaks removed. Any failure inside the try is
     * swallowed, and contentAsString is set only after the full read, so a failed download returns
     * an empty string. Only closing the stream in finally can throw IOException.
     */
    static String downloadUrl(String myUrl) throws IOException {
        HttpURLConnection conn = null;
        InputStream is = null;
        String contentAsString = "";

        try {
            URL url = new URL(myUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer = new StringBuffer();
            String line = "".intern();
            while ((line = br.readLine()) != null)
                buffer.append(line);
            contentAsString = buffer.toString();
            br.close();
        } catch (Exception e) {

        } finally {
            if (is != null) {
                is.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return contentAsString;
    }

    public static double distanceInMiles(LatLng point,
                                         LatLng point2) {
        // UiHelper.distanceBetween is read as metres here: dividing by 1000 gives kilometres, and
        // the factor turns those into miles. Example: 1609.344 m gives 1.609344 km, times 0.621371
        // ≈ 1.0 mile.
        double distance = UiHelper.distanceBetween(point, point2);
        //1000 meters  = 1 km
        double distanceMiles = 0.621371192237334 * (distance / 1000.0);
        return distanceMiles;
    }

    final void showNoNearbyCarsMarker() {
        // Shown when there are no cars, no pickup address, or the first car's coordinates cannot
        // be read.
        nearestCarTimeText.setText(R.string.no_nearby_cars_marker);
        nearestCarTimeText.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 8);
    }

    static void scheduleNearbyRefresh() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        Handler h = new Handler();
        if (rootView != null) {
            // Nothing is posted before any view has been created; after that,
            // ReservationControlRunnable runs 5 s after each call.
            h.postDelayed(new ReservationControlRunnable(), 5 * 1000L);
        }
    }

}
