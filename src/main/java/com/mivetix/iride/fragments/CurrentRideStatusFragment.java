/*
 * Drives the current-ride screen. It inflates a layout of stacked status panels, places a map
 * fragment, and switches panels as the ride's status changes. Status reaches resolveRideStatus
 * from the global ride when the screen is built or resumed, from RideStatusUpdate events on the
 * bus, and from the active-job check. resolveRideStatus maps a numeric code to RideStatus and
 * redraws through hideAllStatusPanels followed by showStatusLayout. LocationUpdate events move the
 * car marker, fit the map and request arrival estimates, keeping the newest request in
 * pendingRequest. Fields such as currentStatus, dropoffShown, dropoffNull and timeUpdatePaused
 * carry state between these paths, and onCreateView must look up the views before any redraw.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.api.BetterLocationManager;
import com.mivetix.iride.api.RideSocketClient;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.AddressUpdate;
import com.mivetix.iride.bus.model.LocationUpdate;
import com.mivetix.iride.bus.model.RideStatusUpdate;
import com.mivetix.iride.bus.model.TextHolder;
import com.mivetix.iride.bus.model.TimestampEvent;
import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.map.MapFragment;
import com.mivetix.iride.map.MapWrapper;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.Driver;
import com.mivetix.iride.model.Reservation;
import com.app.core.state.AddressFormatter;
import com.ui.style.ViewUtils;
import com.renlalix.wrappers.TransparentWrapper;

import java.util.GregorianCalendar;
import java.util.Timer;

/**
 * Controls the polling of the server via ws to get status updates.
 */
public class CurrentRideStatusFragment extends BaseFragment {
	/**************************************************************************/
	// Top Status Panel Views
	/**************************************************************************/
	private Button cancelRideButton;
	private Button cancelCarAssignButton;
	/**************************************************************************/
	// Overlay Panels
	/**************************************************************************/
	private RelativeLayout onLocationPanel;
	private RelativeLayout newCarAssignPanel;
	private RelativeLayout mapOverlayPanel;
	private RelativeLayout noRidePanel;
	private RelativeLayout droppedOffPanel;
	/**
	 * Shared top panel for EN_ROUTE, ON_LOCATION and MADE_PICKUP. getOnScreenStatus tells these
	 * three apart by whether cancelButtonView or onLocationPanel is visible next to it and
	 * mapOverlayPanel.
	 */
	RelativeLayout enRoutePanel;
	RelativeLayout driverLostPanel;
	private RelativeLayout cancelledPanel;
	/**************************************************************************/
	// Panel Headlines
	/**************************************************************************/
	private TextView headlineText;
	private TextView confirmationNumberText;
	private TextView middleLabelText;
	private TextView middleText;
	private TextView bottomLabelText;
	private TextView bottomText;
	/**************************************************************************/
	// Driver Info Text Views
	/**************************************************************************/
	TextView arrivalTimeText;
	private TextView driverNameText;
	private TextView statusMessageText;
	private ImageView driverImageView;
	private View arrivalTimeView;
	private TransparentWrapper addressWrapper;
	private View cancelButtonView;
	/**************************************************************************/
	// Ride Feedback Controls
	/**************************************************************************/
	RatingBar ratingBar;
	EditText commentsEdit;
	private Button skipButton;
	private Button submitButton;
	/**************************************************************************/
	// Header Bar Components
	/**************************************************************************/
	private View headerView;
	private ImageButton menuButton;
	/**************************************************************************/
	// Contextual Information
	/**************************************************************************/
	private RequestHandle pendingRequest;
	View destinationWrapper;
	com.google.android.gms.maps.GoogleMap mapView;
	LatLng currentLocation;
	/**
	 * Ride the screen works on. RideStatusUpdate events set it, each car position refreshes it
	 * from AppGlobals, and its confirmation number goes out with destination changes.
	 */
	Reservation currentRide;
	MapWrapper mapWrapper;
	/**
	 * Read by scheduleActiveJobPoll. While it is null, the socket path counts as stale and
	 * RideTimeUpdater is posted instead of OuterRefreshRunnable.
	 */
	Time lastRideTime;
	Time lastLocationTime;
	/**
	 * Time of the last redraw for a changed status. Within 2500 ms of it, resolveRideStatus skips
	 * redrawing any changed status other than NEW.
	 */
	Time lastStatusTime;
	/**
	 * Status last resolved, whether or not it was drawn. onCreate starts it at NO_RIDE.
	 */
	RideStatus currentStatus;
	/**
	 * Compared in onCarLocationUpdate to choose whether the map is fitted to the drop-off or the
	 * pickup, and which listener receives the estimate.
	 */
	RideStatus lastStatus;
	Context context;
	private String estimatingText;
	/**************************************************************************/
	// Main Control Logic
	/**************************************************************************/
	int refreshDelay = 1000;
	private int noRideCount = 0;
	int pollCount = 0;
	/**
	 * While true, updateTimeCalculated leaves the arrival text alone. Each car position sets it
	 * back to false.
	 */
	boolean timeUpdatePaused = false;
	/**
	 * True once this fragment is registered, so repeated registerEventBus calls from the
	 * constructor and lifecycle methods register it once. onPause clears it after unregistering.
	 */
	private boolean onEventBus = false;
	/**
	 * Set when there is no drop-off to estimate toward. While it is true, updateTimeCalculated
	 * does not write the estimating text over the enjoy-the-ride message.
	 */
	private boolean dropoffNull = false;
	boolean unusedFlag = false;
	/**
	 * Set when the DROPPED_OFF layout is drawn. While it is true, resolveRideStatus records status
	 * changes without redrawing, so the rating panel stays on screen. onResume clears it.
	 */
	boolean dropoffShown = false;
	boolean resumed;
	MainThreadEventBus eventBus;
	boolean pendingFlag;
	LayoutInflater layoutInflater;
	/**
	 * Poll thread built together with the fragment. A Java thread can be started only once, so
	 * onResume starts it only while its state is NEW.
	 */
	private Thread pollThread = new Thread(new StatusCheckerStarter(
			CurrentRideStatusFragment.this));
	Timer statusTimer;

	/**
	 * Registration happens here, before onCreate and onCreateView have run. Later registerEventBus
	 * calls do nothing while onEventBus stays true.
	 */
	public CurrentRideStatusFragment() {
		registerEventBus();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConsoleLog.wtf("CurrentRideStatusFragment", "onCreate()");
		context = getActivity();
		setRetainInstance(false);
		registerEventBus();
		AppGlobals.displayMetrics = context.getResources().getDisplayMetrics();
		ConsoleLog.wtf("CurrentRideStatusFragment", "Setting NORIDE 0");
		// With NO_RIDE as the starting value, a first resolution to NO_RIDE goes through the
		// same-status branch of resolveRideStatus, which draws the no-ride panel only if that
		// panel is hidden.
		currentStatus = RideStatus.NO_RIDE;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(
				com.mivetix.allstate.R.layout.fragment_current_ride_status,
				null);
		layoutInflater = inflater;
		context = getActivity();
		String estimatingOneDot = " ";
		String estimatingTwoDots = " ";
		StringBuilder stringbuilder = new StringBuilder();
		estimatingOneDot = context
				.getResources()
				.getString(
						com.mivetix.allstate.R.string.estimating_arrival_time)
				+ ".";
		estimatingTwoDots = context
				.getResources()
				.getString(
						com.mivetix.allstate.R.string.estimating_arrival_time)
				+ "..";
		stringbuilder.append(estimatingOneDot).append(estimatingTwoDots).toString();
		// estimatingText is the estimating-arrival resource string followed by three dots.
		// updateTimeCalculated puts it into arrivalTimeText while an estimate is awaited.
		estimatingText = context
				.getResources()
				.getString(
						com.mivetix.allstate.R.string.estimating_arrival_time)
				+ "...";
		// The header with the menu button is inflated separately and installed further down as the
		// action bar's custom view; it is not added to mainView.
		headerView = layoutInflater.inflate(
				com.mivetix.allstate.R.layout.main_header, null);
		menuButton = (ImageButton) headerView
				.findViewById(com.mivetix.allstate.R.id.btn_list);
		menuButton.setOnClickListener(new ShowMenuClickListener(
				CurrentRideStatusFragment.this));
		arrivalTimeView = mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_arrival_time_VIEW);
		cancelButtonView = mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_cancel_button_VIEW);
		onLocationPanel = (RelativeLayout) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_on_location_panel_RL);
		enRoutePanel = (RelativeLayout) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_map_enroute_onloc_madepickup_TOP_RL);
		mapOverlayPanel = (RelativeLayout) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_map_overlay_RL);
		newCarAssignPanel = (RelativeLayout) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_new_carassign_TOP_RL);
		noRidePanel = (RelativeLayout) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_noride_TOP_RL);
		droppedOffPanel = (RelativeLayout) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_droppedoff_TOP_RL);
		cancelledPanel = (RelativeLayout) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_cancelled_TOP_RL);
		driverLostPanel = (RelativeLayout) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_driver_position_lost_TOP_RL);
		arrivalTimeText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.textArrival);
		headlineText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_status_headline_TV);
		confirmationNumberText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_status_text_confirmation_number);
		middleLabelText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_status_text_label_middle);
		middleText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_status_text_middle);
		bottomLabelText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_status_text_label_bottom);
		bottomText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.current_ride_status_text_bottom);
		driverNameText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.textDriverName);
		statusMessageText = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.textMessage);
		driverImageView = (ImageView) mainView
				.findViewById(com.mivetix.allstate.R.id.imageDriver);
		ratingBar = (RatingBar) mainView
				.findViewById(com.mivetix.allstate.R.id.rating_bar);
		commentsEdit = (EditText) mainView
				.findViewById(com.mivetix.allstate.R.id.text_comments);
		skipButton = (Button) mainView
				.findViewById(com.mivetix.allstate.R.id.buttonSkip);
		submitButton = (Button) mainView
				.findViewById(com.mivetix.allstate.R.id.buttonSubmit);
		
		cancelRideButton = (Button) mainView.findViewById(com.mivetix.allstate.R.id.currentRideCarAssignCancelRideBUT);
		cancelCarAssignButton = (Button) mainView.findViewById(com.mivetix.allstate.R.id.current_ride_new_carassign_cancel_BUT);
		// A single listener instance serves both cancel buttons.
		CancelRideClickListener crc = new CancelRideClickListener(this);
		cancelRideButton.setOnClickListener(crc);
		cancelCarAssignButton.setOnClickListener(crc);

		
		UiHelper.setCustomActionBarView(getSherlockActivity().getSupportActionBar(), headerView);
		MapFragment mapFragment = initMapFragment();
		// Adds the map fragment when the placeholder is empty and replaces the existing one
		// otherwise, so rebuilding the view leaves one map fragment in the placeholder.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = fm
				.findFragmentById(com.mivetix.allstate.R.id.map_placeholder);
		if (fragment == null) {
			ft.add(com.mivetix.allstate.R.id.map_placeholder,
					mapFragment);
		} else {
			ft.replace(com.mivetix.allstate.R.id.map_placeholder,
					mapFragment);
		}
		ft.commit();
		// The activity must be a HomeActivity for this cast. The sliding menu is set to open from
		// the left with a drag anywhere on the screen.
		SlidingMenu slidingmenu = ((HomeActivity) getSherlockActivity()).getSlidingMenu();
		slidingmenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingmenu.setMode(SlidingMenu.LEFT);
		MenuFragment.selectMenuItem(com.mivetix.allstate.R.id.menu_link_current_ride);
		destinationWrapper = mainView
				.findViewById(com.mivetix.allstate.R.id.layout_address_wrapper);
		// addressWrapper and destinationWrapper hold the same view, so visibility set through
		// either applies to both. The layout must declare this view as a TransparentWrapper, or
		// the cast throws ClassCastException.
		addressWrapper = (TransparentWrapper) destinationWrapper;
		TextView searchbutton = (TextView) mainView
				.findViewById(com.mivetix.allstate.R.id.button_address);
		searchbutton.setText("Tap here to set destination!");
		addressWrapper.setOnClickListener(new AddressClickListener(this));
		ViewUtils.applyToView(mainView);
		// Once these calls run in order, every status panel, the map overlay and the cancel button
		// view are gone, and arrivalTimeText is visible because its last setting wins. noRidePanel
		// is not changed here.
		newCarAssignPanel.setVisibility(View.GONE);
		arrivalTimeText.setVisibility(View.VISIBLE);
		mapOverlayPanel.setVisibility(View.GONE);
		enRoutePanel.setVisibility(View.GONE);
		cancelButtonView.setVisibility(View.GONE);
		arrivalTimeText.setVisibility(View.GONE);
		onLocationPanel.setVisibility(View.GONE);
		mapOverlayPanel.setVisibility(View.GONE);
		enRoutePanel.setVisibility(View.GONE);
		arrivalTimeText.setVisibility(View.VISIBLE);
		mapOverlayPanel.setVisibility(View.GONE);
		enRoutePanel.setVisibility(View.GONE);
		droppedOffPanel.setVisibility(View.GONE);
		cancelledPanel.setVisibility(View.GONE);
		// Shows the estimating text and schedules RefreshRunnable. The argument is only logged.
		updateTimeCalculated("UTC4");
		// When AppGlobals.paused is set, a disconnected socket gets an asynchronous connect with
		// IgnoreReconnectCallback, and a connected one lets the screen be drawn from the global
		// ride at once. Otherwise the server is asked for an active job, and if that call throws,
		// NO_RIDE is drawn. The number strings passed to resolveRideStatus appear only in its log
		// line.
		if (AppGlobals.paused) {
			if (TransportationJsonClient.isConnected() == false) {
				TransportationJsonClient.connectWebSocketAsync(context,
						new IgnoreReconnectCallback(CurrentRideStatusFragment.this));
			} else {
				if (AppGlobals.getCurrentRide() != null) {
					resolveRideStatus(AppGlobals.getCurrentRide(), "445");
				} else {
					resolveRideStatus(null, "447");
				}
			}
		} else {
			ConsoleLog.wtf("CurrentRideStatusFragment", "no current ride");
			try {
				RideRequestService.checkActiveJob(context,
						new CancelCallback(this));
			} catch (Exception exception) {
				resolveRideStatus(null, "471");
			}
		}
		// Has no effect when the constructor or onCreate already registered, because onEventBus is
		// then true.
		registerEventBus();
		return mainView;
	}

	@Override
	public void onStart() {
		super.onStart();
		ConsoleLog.wtf("CurrentRideStatusFragment", "onStart()");
		registerEventBus();
		BetterLocationManager.unregisterFromBus();
		new BetterLocationManager(getActivity(), true);
		// Restarts the poll backoff at one second each time the fragment starts.
		refreshDelay = 1000;
	}

	@Override
	public void onResume() {
		super.onResume();
		ConsoleLog.wtf("CurrentRideStatusFragment", "onResume()");
		MenuFragment.selectMenuItem(com.mivetix.allstate.R.id.menu_link_current_ride);
		context = getActivity();
		AppGlobals.currentRideFragment = CurrentRideStatusFragment.this;
		registerEventBus();
		AppGlobals.hasNetwork = false;
		// Cleared so that after a resume a changed status is redrawn again, rather than the
		// drop-off panel staying up.
		dropoffShown = false;
		// With a global ride, a dropped socket is reconnected asynchronously, and a live one lets
		// the ride be redrawn at once. Without a global ride the screen resolves to NO_RIDE.
		if (AppGlobals.getCurrentRide() != null) {
			if (false == TransportationJsonClient.isConnected()) {
				TransportationJsonClient.connectWebSocketAsync(context,
						new IgnoreReconnectCallback(CurrentRideStatusFragment.this));
			} else {
				if (AppGlobals.getCurrentRide() != null) {
					resolveRideStatus(AppGlobals.getCurrentRide(), "300");
				} else {
					resolveRideStatus(null, "302");
				}
			}
		} else {
			ConsoleLog.wtf("CurrentRideStatusFragment", "no current ride");
			resolveRideStatus(null, "312");
		}
		// After onPause interrupts the thread, its state is no longer NEW, so later resumes do not
		// start it again.
		try {
			if (pollThread.getState() == Thread.State.NEW) {
				pollThread.start();
			}
			resumed = true;
		} catch (IllegalThreadStateException ex) {
			ex.printStackTrace();
		}
		// Posts the first delayed poll using the current refreshDelay.
		scheduleActiveJobPoll();
	}

	/**
	 * Builds a new MainThreadEventBus wrapper around the shared bus and registers this fragment.
	 * An exception during registration is swallowed and leaves onEventBus false, so the next call
	 * tries again.
	 */
	private void registerEventBus() {
		ConsoleLog.wtf("CurrentRideStatusFragment", "add to event bus");
		if (false == onEventBus) {
			ConsoleLog.wtf("CurrentRideStatusFragment",
					"add to event not on bus");
			eventBus = new MainThreadEventBus(MainBus.getInstance());
			try {
				eventBus.register(CurrentRideStatusFragment.this);
				onEventBus = true;
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Infers the status from which panels are visible, testing in this order and taking the first
	 * match. NEW and CAR_ASSIGN share newCarAssignPanel and are told apart by the headline. The
	 * headline is compared with String.matches, which reads the resource text as a regular
	 * expression that must match the whole headline. Views not yet looked up raise
	 * NullPointerException, which yields NO_RIDE.
	 */
	final RideStatus getOnScreenStatus() {
		RideStatus currentlyDisplayedStatus;
		try {
			if (noRidePanel.getVisibility() == View.VISIBLE) {
				currentlyDisplayedStatus = RideStatus.NO_RIDE;
			} else if (newCarAssignPanel.getVisibility() == View.VISIBLE
					&& headlineText.getText().toString()
							.matches(
									getResources()
											.getString(
													com.mivetix.allstate.R.string.please_wait_while_we_find_you_a_vehicle))) {
				currentlyDisplayedStatus = RideStatus.NEW;
			} else if (newCarAssignPanel.getVisibility() == View.VISIBLE
					&& headlineText
							.getText()
							.toString()
							.matches(
									getResources()
											.getString(com.mivetix.allstate.R.string.car_has_been_assigned))) {
				currentlyDisplayedStatus = RideStatus.CAR_ASSIGN;
			} else if (enRoutePanel.getVisibility() == View.VISIBLE
					&& mapOverlayPanel.getVisibility() == View.VISIBLE
					&& cancelButtonView.getVisibility() == View.VISIBLE) {
				// Among the layouts showStatusLayout draws, only EN_ROUTE makes cancelButtonView
				// visible. For ON_LOCATION this test fails and the next one matches through
				// onLocationPanel. MADE_PICKUP leaves onLocationPanel gone as well and falls to
				// the third test.
				currentlyDisplayedStatus = RideStatus.EN_ROUTE;
			} else if (enRoutePanel.getVisibility() == View.VISIBLE
					&& mapOverlayPanel.getVisibility() == View.VISIBLE
					&& onLocationPanel.getVisibility() == View.VISIBLE) {
				currentlyDisplayedStatus = RideStatus.ON_LOCATION;
			} else if (enRoutePanel.getVisibility() == View.VISIBLE
					&& mapOverlayPanel.getVisibility() == View.VISIBLE
					&& cancelButtonView.getVisibility() == View.GONE) {
				currentlyDisplayedStatus = RideStatus.MADE_PICKUP;
			} else if (droppedOffPanel.getVisibility() == View.VISIBLE) {
				currentlyDisplayedStatus = RideStatus.DROPPED_OFF;
			} else if (cancelledPanel.getVisibility() == View.VISIBLE) {
				currentlyDisplayedStatus = RideStatus.CANCELLED;
			} else {
				currentlyDisplayedStatus = RideStatus.NO_RIDE;
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			currentlyDisplayedStatus = RideStatus.NO_RIDE;
		}
		ConsoleLog.wtf("CurrentRideStatusFragment", "on screen status = "
				+ currentlyDisplayedStatus.name());
		ConsoleLog.wtf("CurrentRideStatusFragment", "socket connection = "
				+ TransportationJsonClient.isConnected());
		// With nothing on screen and no socket, LogCancelRunnable is posted with no delay.
		if (currentlyDisplayedStatus == RideStatus.NO_RIDE
				&& TransportationJsonClient.isConnected() == false) {
			AddressFormatter.postDelayed(new LogCancelRunnable(this), 0L);
		}
		// When the socket is connected but the screen keeps showing no ride, a counter advances on
		// each check; on the fifth consecutive check the socket is closed, the counter
		// resets, and this fragment is replaced by a new instance. Any other outcome resets the
		// counter to zero.
		if (currentlyDisplayedStatus == RideStatus.NO_RIDE
				&& TransportationJsonClient.isConnected()) {
			noRideCount++;
			if (noRideCount > 4) {
				TransportationJsonClient.getWebSocketClient().closeIfConnected();
				noRideCount = 0;
				ConsoleLog.wtf("CurrentRideStatusFragment",
						"CURRENT RIDE STATUS FAILURE BACKUP RESTART");
				getFragmentManager()
				.beginTransaction()
				.replace(com.mivetix.allstate.R.id.content_frame,
						new CurrentRideStatusFragment())
				.commitAllowingStateLoss();
			}
		} else {
			noRideCount = 0;
		}
		// Reconnects only while AppGlobals.paused is set and passes the result to ToggleListener.
		// Connection errors are printed, and the computed status is still returned.
		try {
			if (TransportationJsonClient.isConnected() == false
					&& AppGlobals.paused) {
				ToggleListener l = new ToggleListener(
						CurrentRideStatusFragment.this);
				TransportationJsonClient.connectWebSocketAsync(context, l);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return currentlyDisplayedStatus;
	}

	/**
	 * Chooses the next poll. While the socket is connected and lastRideTime is no more than 60000
	 * ms old, OuterRefreshRunnable is posted. Otherwise, including when lastRideTime is null,
	 * RideTimeUpdater is posted with the current time. Either way the runnable waits refreshDelay
	 * ms.
	 */
	public final void scheduleActiveJobPoll() {
		ConsoleLog.wtf("CurrentRideStatusFragment", "getActiveJob ");
		// The doubling at the end keeps growing the delay, and any value over 60000 drops back to
		// 30000. Starting from 1000, successive calls wait 1000, 2000, 4000, 8000, 16000 and 32000
		// ms. Then 64000 becomes 30000, the next call waits 60000, and 120000 becomes 30000 again,
		// so the delay settles into alternating 30 and 60 seconds.
		if (refreshDelay > 60000) {
			refreshDelay = 30000;
		}
		/**************************************************************************/
		// If the socket is connected but we're past 60 seconds, then update best
		// anyway
		/**************************************************************************/

		Time now = new Time();
		now.setToNow();
		if (TransportationJsonClient.isConnected() && lastRideTime != null
				&& now.toMillis(false) - lastRideTime.toMillis(false) <= 60000) {
			AddressFormatter.postDelayed(new OuterRefreshRunnable(this), refreshDelay);
		} else {
			AddressFormatter.postDelayed(new RideTimeUpdater(this, now), refreshDelay);
		}
		refreshDelay <<= 1;
	}

	/**
	 * Returns a new MapFragment wired to CurrentRideMapReadyCallback. onCreateView places it in
	 * map_placeholder.
	 */
	private MapFragment initMapFragment() {
		ConsoleLog.wtf("CurrentRideStatusFragment", "initializeMapFragment()");
		MapFragment mapFragment = com.mivetix.iride.fragments.MapFragment
				.newInstance(new CurrentRideMapReadyCallback(this));
		return mapFragment;
	}

	/**
	 * Maps the ride's status code to RideStatus and redraws when needed. Codes 0 to 6 give NEW,
	 * CAR_ASSIGN, EN_ROUTE, ON_LOCATION, MADE_PICKUP, DROPPED_OFF and CANCELLED. A null ride, any
	 * other code or an exception while reading the code gives NO_RIDE. Every status except NO_RIDE
	 * therefore comes with a non-null ride, which showStatusLayout relies on. caller is only
	 * logged.
	 */
	void resolveRideStatus(
			Reservation ride,
			String caller) {
		ConsoleLog.wtf("CurrentRideStatusFragment", "resolveRideStatus from "
				+ caller);
		RideStatus newStatus;
		if (ride == null) {
			newStatus = RideStatus.NO_RIDE;
			ConsoleLog.wtf("CurrentRideStatusFragment", "Setting NORIDE 1");
		} else {
			try {
				int newStatusInt = RideSocketClient.getStatusCode(ride);
				ConsoleLog.wtf("CurrentRideStatusFragment", "new status int "
						+ newStatusInt);
				switch (newStatusInt) {
				case 0:
					newStatus = RideStatus.NEW;
					break;
				case 1:
					newStatus = RideStatus.CAR_ASSIGN;
					break;
				case 2:
					newStatus = RideStatus.EN_ROUTE;
					break;
				case 3:
					newStatus = RideStatus.ON_LOCATION;
					break;
				case 4:
					newStatus = RideStatus.MADE_PICKUP;
					break;
				case 5:
					newStatus = RideStatus.DROPPED_OFF;
					break;
				case 6:
					newStatus = RideStatus.CANCELLED;
					break;
				default:
					newStatus = RideStatus.NO_RIDE;
					ConsoleLog.wtf("CurrentRideStatusFragment",
							"Setting NORIDE 2");
				}
			} catch (Exception ex) {
				newStatus = RideStatus.NO_RIDE;
				ConsoleLog.wtf("CurrentRideStatusFragment", "Setting NORIDE 3");
			}
			ConsoleLog.wtf(
					"CurrentRideStatusFragment",
					"new status updated as " + newStatus.name() + " from ride "
							+ ride.getConfirmationNumber());
			ConsoleLog.wtf("CurrentRideStatusFragment", "old status was "
					+ currentStatus.name());
		}
		ConsoleLog.wtf("CurrentRideStatusFragment", "status resolved = "
				+ currentStatus.name());
		if (newStatus != currentStatus) {
			// its a different status than we're currently showing
			if (!dropoffShown) {
				// if we're not showing past dropoff
				GregorianCalendar g = new GregorianCalendar();
				// Example: EN_ROUTE is drawn at 0 ms and ON_LOCATION arrives at 1000 ms. It is not
				// drawn, since 1000 is not over 2500, but currentStatus still becomes ON_LOCATION
				// below. NEW bypasses this time gate.
				if (newStatus == RideStatus.NEW
						|| (lastStatusTime == null || ((g.getTimeInMillis() - lastStatusTime
								.toMillis(false)) > 2500))) {
					// if enough time has passed since the last redraw
					lastStatusTime = new Time();
					lastStatusTime.setToNow();
					hideAllStatusPanels();
					showStatusLayout(newStatus, ride);
					ConsoleLog.wtf("CurrentRideStatusFragment",
							"forced status update 922");
					currentStatus = newStatus;
				}
			}
			// Recorded even when dropoffShown or the time gate stopped the redraw.
			currentStatus = newStatus;
			ConsoleLog.wtf("CurrentRideStatusFragment", "Setting 3");
			// Each status change posts ClearPendingRunnable to run five seconds later.
			AddressFormatter
					.postDelayed(new ClearPendingRunnable(this), 5000L);

		} else {
			ConsoleLog.wtf("CurrentRideStatusFragment",
					"status update was same as what we had");
			// With the status unchanged, two cases still redraw: NO_RIDE when its panel is hidden,
			// and NEW on every update, which rewrites the confirmation number and both addresses.
			if (newStatus == RideStatus.NO_RIDE
					&& noRidePanel.getVisibility() == View.GONE) {
				hideAllStatusPanels();
				showStatusLayout(newStatus, ride);
				ConsoleLog.wtf("CurrentRideStatusFragment",
						"forced status update 2");
				currentStatus = newStatus;
			}
			if (newStatus == RideStatus.NEW) {
				hideAllStatusPanels();
				showStatusLayout(newStatus, ride);
				ConsoleLog.wtf("CurrentRideStatusFragment",
						"forced status update 22");
				currentStatus = newStatus;
			}
		}
	}

	/**
	 * Turns on the views for one status and fills their text. It only makes views visible, so
	 * callers run hideAllStatusPanels first. Every status other than NO_RIDE needs a non-null
	 * ride, which resolveRideStatus guarantees.
	 */
	private void showStatusLayout(
			RideStatus rideStatus,
			Reservation ride) {
		// The block at the end of this method overrides this choice, because it sets the
		// visibility of the same view.
		try {
			if (ride != null && ride.getDropoffAddress() != null
					&& ride.getDropoffAddress().getLatitude() != 0
					&& ride.getDropoffAddress().getLongitude() != 0 ) {
						if (addressWrapper != null) {
							addressWrapper.setVisibility(View.GONE);
						}
			} else {
					if (addressWrapper != null) {
						addressWrapper.setVisibility(View.VISIBLE);
					}
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			if (addressWrapper != null) {
				addressWrapper.setVisibility(View.GONE);
			}
		}
		switch (rideStatus) {
		case NEW:
			ConsoleLog.wtf("CurrentRideStatusFragment",
					"showStatusLayoutNew triggered");
			headlineText
					.setText(getResources()
							.getString(
									com.mivetix.allstate.R.string.please_wait_while_we_find_you_a_vehicle));
			confirmationNumberText.setText(ride.getConfirmationToShow());
			middleLabelText.setText("Pickup Address");
			bottomLabelText.setText("Destination Address");
			Address a = ride.getPickupAddress();
			if (a != null) {
				String address = AddressFormatter.format(a);
				middleText.setText(address);
			} else {
				middleText.setText("");
			}
			a = ride.getDropoffAddress();
			if (a != null) {
				String address = AddressFormatter.format(a);
				bottomText.setText(address);
			} else {
				bottomText.setText("");
				// Without a drop-off address the destination label is blanked too, leaving that
				// row empty.
				bottomLabelText.setText("");
			}
			ConsoleLog.wtf("CurrentRideStatusFragment", "showNew yay");
			newCarAssignPanel.setVisibility(View.VISIBLE);
			break;
		case CAR_ASSIGN:
			// Text is filled only while the fragment is attached to an activity. The panel is
			// shown either way, possibly with its previous text.
			if (getActivity() != null) {
				headlineText
						.setText(getActivity().getResources()
								.getString(
										com.mivetix.allstate.R.string.car_has_been_assigned));
				confirmationNumberText.setText(ride.getConfirmationToShow());
				middleLabelText
						.setText(getActivity().getResources().getString(
								com.mivetix.allstate.R.string.car_number));
				bottomLabelText
						.setText(getActivity().getResources().getString(
								com.mivetix.allstate.R.string.driver_name));
				Driver d = ride.getDriver();
				if (d != null) {
					// A missing company, the literal text "null" or an empty string leaves just
					// the car number. For example, company "Blue" with car number "12" shows "Blue
					// 12", and an empty company shows "12".
					if (d.getServicingCompany() == null
							|| d.getServicingCompany().matches("null")
							|| d.getServicingCompany().matches("")) {
						middleText.setText(d.getCarNumber());
					} else {
						middleText.setText(d.getServicingCompany() + " "
								+ d.getCarNumber());
					}
					bottomText.setText(d.getFirstName() + " " + d.getLastName());
				}
			}
			newCarAssignPanel.setVisibility(View.VISIBLE);
			break;
		case EN_ROUTE:
			enRoutePanel.setVisibility(View.VISIBLE);
			mapOverlayPanel.setVisibility(View.VISIBLE);
			cancelButtonView.setVisibility(View.VISIBLE);
			arrivalTimeView.setVisibility(View.VISIBLE);
			MapFragment mapFragment = initMapFragment();
			break;
		case ON_LOCATION:
			Driver d = ride.getDriver();
			if (d != null) {
				String firstName = d.getFirstName();
				String lastName = d.getLastName();
				// The name is written only when the first name is non-empty; otherwise the
				// previous text stays.
				if (firstName != null && firstName.length() > 0) {
					driverNameText.setText(firstName + " " + lastName);
				}
				String imagePath = d.getImagePath();
				if (imagePath != null && imagePath.length() > 0) {
					// The image path is appended to the server's driver-image base URL, and the
					// image is cached in memory and on disk.
					String imageUrl = ServerUrls.getDriverImageUrl(context) + imagePath;
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisk(true).build();
					ImageLoader.getInstance()
							.displayImage(imageUrl, driverImageView,
									options);

				}
				String color = d.getColor();
				String year = d.getYear();
				String make = d.getMake();
				String model = d.getModel();
				String plate = d.getLicensePlate();
				String company = d.getServicingCompany();
				String carNumber = d.getCarNumber();
				// Builds one sentence from the vehicle fields, skipping any that are null, empty
				// or the text "null"; each included part ends with a space. Example: no company,
				// car number 7, color red, no year, make or model, and plate AB1 give "Car Number
				// 7, a red License Plate AB1 ".
				StringBuilder sb = new StringBuilder();
				if (company != null && company.matches("") == false
						&& company.matches("null") == false) {
					sb.append(company + " ");
				}
				if (carNumber != null && carNumber.matches("") == false
						&& carNumber.matches("null") == false) {

					sb.append("Car Number " + carNumber + ", a ");
				}
				if (color != null && color.matches("") == false
						&& color.matches("null") == false) {
					sb.append(color + " ");
				}
				if (year != null && year.matches("") == false
						&& year.matches("null") == false) {
					sb.append(year + " ");
				}
				if (make != null && make.matches("") == false
						&& make.matches("null") == false) {
					sb.append(make + " ");
				}
				if (model != null && model.matches("") == false
						&& model.matches("null") == false) {
					sb.append(model + " ");
				}
				if (plate != null && plate.matches("") == false
						&& plate.matches("null") == false) {
					sb.append("License Plate " + plate + " ");
				}
				statusMessageText.setText(sb.toString());
			}
			enRoutePanel.setVisibility(View.VISIBLE);
			mapOverlayPanel.setVisibility(View.VISIBLE);
			onLocationPanel.setVisibility(View.VISIBLE);
			break;
		case MADE_PICKUP:
			Fragment fragment = initMapFragment();
			enRoutePanel.setVisibility(View.VISIBLE);
			mapOverlayPanel.setVisibility(View.VISIBLE);
			arrivalTimeView.setVisibility(View.VISIBLE);
			break;
		case DROPPED_OFF:
			// Marks the drop-off as shown, wires the rating buttons to this ride, clears the
			// global ride and closes the socket. Later status changes are then recorded but not
			// drawn until onResume clears dropoffShown.
			dropoffShown = true;
			droppedOffPanel.setVisibility(View.VISIBLE);
			skipButton.setOnClickListener(new ResetRideClickListener(this));
			submitButton.setOnClickListener(new SubmitRatingClickListener(this,
					ride));
			ConsoleLog.wtf("CurrentRideStatusFragment", "Updating global ride 2");
			AppGlobals.setCurrentRide(null, "CRSF 1297");
			if (TransportationJsonClient.isConnected() == true) {
				TransportationJsonClient.getWebSocketClient().closeIfConnected();
			}
			break;
		case CANCELLED:
			// Unlike DROPPED_OFF, dropoffShown stays false here, so a later changed status can
			// replace this panel.
			cancelledPanel.setVisibility(View.VISIBLE);
			AppGlobals.setCurrentRide(null, "CRSF cancelled");
			if (TransportationJsonClient.isConnected() == true) {
				TransportationJsonClient.getWebSocketClient().closeIfConnected();
			}
			break;
		case NO_RIDE:
			showNoRidePanel();
			break;
		default:
			showNoRidePanel();
			break;
		}
		// the destination picker is only offered while the ride is underway and
		// no real destination is known yet
		if (ride != null && ride.getDropoffAddress() != null
				&& (ride.getDropoffAddress().getLatitude() != 0
				|| ride.getDropoffAddress().getLongitude() != 0)
				&& !ride.getDropoffAddress().getAddressLine(0).matches("TBD")) {
			// Here a drop-off counts as known when either coordinate is nonzero, while the check
			// at the top of this method needs both coordinates nonzero.
			ConsoleLog.wtf("CurrentRideStatusFragment",
					"showStatusLayout2 setdestgone 2");
			destinationWrapper.setVisibility(View.GONE);
		} else if (rideStatus != RideStatus.EN_ROUTE
				&& rideStatus != RideStatus.ON_LOCATION
				&& rideStatus != RideStatus.MADE_PICKUP) {
			ConsoleLog.wtf("CurrentRideStatusFragment",
					"showStatusLayout2 setdestgone 1");
			destinationWrapper.setVisibility(View.GONE);
		} else {
			ConsoleLog.wtf("CurrentRideStatusFragment",
					"showStatusLayout2 setdestvisible 1");
			destinationWrapper.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides every view showStatusLayout can turn on, plus driverLostPanel.
	 */
	private void hideAllStatusPanels() {
		newCarAssignPanel.setVisibility(View.GONE);
		driverLostPanel.setVisibility(View.GONE);
		droppedOffPanel.setVisibility(View.GONE);
		cancelledPanel.setVisibility(View.GONE);
		noRidePanel.setVisibility(View.GONE);
		enRoutePanel.setVisibility(View.GONE);
		mapOverlayPanel.setVisibility(View.GONE);
		arrivalTimeView.setVisibility(View.GONE);
		cancelButtonView.setVisibility(View.GONE);
		onLocationPanel.setVisibility(View.GONE);
	}

	private void showNoRidePanel() {
		noRidePanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the estimating text and posts RefreshRunnable for 750 ms later, but only while time
	 * updates are not paused, the text view exists and dropoffNull is false. caller is only
	 * logged.
	 */
	public final void updateTimeCalculated(
			String caller) {
		ConsoleLog.wtf("CurrentRideStatusFragment", "updateTimeCalculated from "
				+ caller);
		if (timeUpdatePaused == false) {
			if (arrivalTimeText != null) {
				if (dropoffNull == false) {
					arrivalTimeText.setText(estimatingText);
					AddressFormatter
							.postDelayed(new RefreshRunnable(this), 750L);
				}
			}
		}
	}

	/**
	 * Static subscriber: each TextHolder event is logged and makes the socket client subscribe to
	 * the driver.
	 */
	@Subscribe
	public static void onJobSubscribed(
			TextHolder incoming) {
		ConsoleLog.wtf("CurrentRideStatusFragment",
				"consumerSubscribeJobCameIn " + incoming.getText());
		UiHelper.breadcrumb("consumerSubscribeJobCameIn");
		TransportationJsonClient.getWebSocketClient().subscribeDriver();
	}

	@Subscribe
	public final void onCarLocationUpdate(
			LocationUpdate incoming) {

		// Each car position clears the pause on time updates. currentRide is refreshed from the
		// globals; with no ride there (before one is set, or after drop-off cleared it) the
		// position is passed over, because the driver marker reads the ride straight away.
		// mapWrapper is also used before the null checks further down.
		timeUpdatePaused = false;
		currentLocation = incoming.getLocation();
		currentRide = AppGlobals.getCurrentRide();
		lastLocationTime = new Time();
		lastLocationTime.setToNow();
		if (currentRide == null) {
			return;
		}
		ConsoleLog.wtf("CurrentRideStatusFragment", "Mride showjawn");
		mapWrapper
				.showCar(currentRide.getDriver(), currentLocation);
		ConsoleLog.wtf("CurrentRideStatusFragment", "current status "
				+ currentStatus.name());
		// The first choice goes by lastStatus. With MADE_PICKUP the map is fitted between the car
		// and the drop-off, and ArrivalEstimateListener gets the estimate. With EN_ROUTE the
		// pickup is used, with CarArrivalListener. Any other value marks the drop-off as missing
		// and shows the enjoy-the-ride text.
		if (lastStatus == RideStatus.MADE_PICKUP && mapWrapper != null
				&& AppGlobals.getCurrentRide() != null
				&& AppGlobals.getCurrentRide().getDropoffAddress() != null) {
			mapWrapper.fitBounds(currentLocation, new LatLng(
					AppGlobals.getCurrentRide().getDropoffAddress()
							.getLatitude(), AppGlobals.getCurrentRide()
							.getDropoffAddress().getLongitude()));
			pendingRequest = RideRequestService.requestEta(context,
					currentLocation, new LatLng(AppGlobals.getCurrentRide()
							.getDropoffAddress().getLatitude(), AppGlobals
							.getCurrentRide().getDropoffAddress()
							.getLongitude()), new ArrivalEstimateListener(this));
		} else if (lastStatus == RideStatus.EN_ROUTE) {
			mapWrapper.fitBounds(currentLocation, new LatLng(AppGlobals
					.getCurrentRide().getPickupAddress().getLatitude(),
					AppGlobals.getCurrentRide().getPickupAddress()
							.getLongitude()));
			pendingRequest = RideRequestService.requestEta(context,
					currentLocation,
					new LatLng(AppGlobals.getCurrentRide().getPickupAddress()
							.getLatitude(), AppGlobals.getCurrentRide()
							.getPickupAddress().getLongitude()),
					new CarArrivalListener(this));
		} else {
			ConsoleLog.debug("CurrentRideStatusFragment",
					"dropoffNull 1");
			dropoffNull = true;
			// The int overload of setText loads the string resource.
			arrivalTimeText.setText(com.mivetix.allstate.R.string.enjoy_the_ride);
		}
		// The second choice goes by currentStatus. For MADE_PICKUP, a drop-off at 0,0 fits the map
		// on the car alone. For EN_ROUTE and ON_LOCATION the pickup is used. Each branch cancels
		// pendingRequest, schedules EtaRefreshRunnable one second out and starts a new estimate
		// request.
		if (currentStatus == RideStatus.MADE_PICKUP) {
			ConsoleLog.wtf("CurrentRideStatusFragment", "mCurrentRide");
			Address a = currentRide.getDropoffAddress();
			if (incoming != null && a != null) {
				LatLng latLng = AddressFormatter.toLatLng(a);
				if (mapWrapper != null) {
					if (currentLocation != null) {
						if (latLng.latitude == 0 && latLng.longitude == 0) {
							mapWrapper.fitBoundsCompact(currentLocation,
									currentLocation);
						} else {
							mapWrapper.fitBoundsCompact(currentLocation,
									latLng);
						}
					} else {
						ConsoleLog.wtf(
								"StatusEnRouteFragment",
								"updateCarLocation mCurrentLocation was null");
					}
				} else {
					ConsoleLog.wtf("StatusEnRouteFragment",
							"updateCarLocation mMapWrapper null");
				}
				if (pendingRequest != null) {
					pendingRequest.cancel();
				}
				if (a != null) {
					dropoffNull = false;
					AddressFormatter.postDelayed(new EtaRefreshRunnable(this), 1000L);
					pendingRequest = RideRequestService.requestEta(context,
							currentLocation, latLng,
							new PostedArrivalListener(this));
				}
			} else {
				ConsoleLog.wtf("CurrentRideStatusFragment",
						"latlng or dropoff null");
				// No drop-off address leaves nothing to estimate toward, so dropoffNull is set and
				// the enjoy text is shown.
				if (a == null) {
					dropoffNull = true;
					arrivalTimeText.setText("Enjoy the Ride!");
				} else {
					dropoffNull = false;
					arrivalTimeText.setText(com.mivetix.allstate.R.string.driver_location_unavailable);
				}
			}
		} else if (currentStatus == RideStatus.EN_ROUTE
				|| currentStatus == RideStatus.ON_LOCATION) {
			dropoffNull = false;
			Address a = currentRide.getPickupAddress();
			if (incoming != null && a != null) {
				LatLng latLng = AddressFormatter.toLatLng(a);
				if (mapWrapper != null) {
					if (currentLocation != null) {
						mapWrapper.fitBoundsCompact(currentLocation, latLng);
					} else {
						ConsoleLog.wtf("StatusEnRouteFragment",
								"updateCarLocation mCurrentLocation was null");
					}
				} else {
					ConsoleLog.wtf("StatusEnRouteFragment",
							"updateCarLocation mMapWrapper null");
				}
				if (pendingRequest != null) {
					pendingRequest.cancel();
				}
				AddressFormatter.postDelayed(new EtaRefreshRunnable(this), 1000L);
				pendingRequest = RideRequestService.requestEta(context,
						currentLocation, latLng,
						new DriverArrivalListener(this));
			} else {
				ConsoleLog.wtf("CurrentRideStatusFragment",
						"latlng or pickup null");
				arrivalTimeText.setText(com.mivetix.allstate.R.string.driver_location_unavailable);
			}
		}
		ConsoleLog.wtf("CurrentRideStatusFragment", "Car Location Update");

	}

	/**
	 * A ride in the event replaces currentRide and is resolved. An event with a null ride is only
	 * logged and leaves the screen unchanged.
	 */
	@Subscribe
	public final void onStatusUpdate(
			RideStatusUpdate incoming) {
		ConsoleLog.wtf("CurrentRideStatusFragment","processStatusUpdate");
		if (incoming.getRide() != null) {
			ConsoleLog.wtf("CurrentRideStatusFragment","processStatusUpdate 1639 not null");
			currentRide = incoming.getRide();
			resolveRideStatus(currentRide, "1181");
		} else {
			ConsoleLog.wtf("CurrentRideStatusFragment","processStatusUpdate on null ride");
		}
	}

	/**
	 * Static subscriber that only logs the heartbeat time in RFC 2445 format.
	 */
	@Subscribe
	public static void onHeartbeat(
			TimestampEvent incoming) {
		ConsoleLog.wtf("CurrentRideStatusFragment", "processHeartbeat "
				+ incoming.getTime().format2445());
	}

	@Subscribe
	public final void onSetDestinationRequest(
			AddressUpdate incoming) {
		ConsoleLog.wtf("CurrentRideStatusFragment","processSetDestinationRequest ");
		// A screen drawn from the global ride on resume has no currentRide until a status or
		// position event comes in, so the global ride is taken then.
		if (currentRide == null) {
			currentRide = AppGlobals.getCurrentRide();
		}
		// Sends the ride's confirmation number and the chosen address through the socket client.
		// SetDestinationCallback receives this fragment together with the original event.
		TransportationJsonClient.setDestination(context, currentRide.getConfirmationNumber(),
				incoming.getAddress(), new SetDestinationCallback(this, incoming));
	}

	@Override
	public void onPause() {
		// Stops location updates from reaching the bus, unregisters this fragment through a new
		// wrapper around the shared bus, and interrupts the poll thread. An unregister failure is
		// swallowed and leaves onEventBus true.
		ConsoleLog.wtf("CurrentRideStatusFragment", "onPause");
		super.onPause();
		BetterLocationManager.unregisterFromBus();
		ConsoleLog.wtf("CurrentRideStatusFragment", "removeFromEventBus");
		if (onEventBus == true) {
			ConsoleLog.wtf("CurrentRideStatusFragment",
					"removeFromEventBus is on bus");
			MainThreadEventBus bus = new MainThreadEventBus(MainBus.getInstance());
			try {
				bus.unregister(CurrentRideStatusFragment.this);
				onEventBus = false;
			} catch (Exception ex) {
			}
		}
		if (pollThread.isAlive()) {
			pollThread.interrupt();
		}
		resumed = false;
	}

	@Override
	public void onDestroy() {
		// The status checker's timer thread started on the first resume ends with the screen.
		if (statusTimer != null) {
			statusTimer.cancel();
		}
		super.onDestroy();
	}
}
