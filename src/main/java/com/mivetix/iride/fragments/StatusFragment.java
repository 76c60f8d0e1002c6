/*
 * Shows the current ride's status and keeps a status socket while the screen is resumed. onResume
 * puts a fresh ActiveStatusFragment in the status frame and queues a task on SerialTaskQueue: with
 * a stored confirmation number the task connects the socket on a worker thread, otherwise it only
 * shows a checking dialog. onRideUpdate passes each reservation to RideUpdateRunnable through the
 * detail fragment's deferred queue. Static tables map status strings and command names to integer
 * codes.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.app.core.state.AddressFormatter;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.config.ServerUrls;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.SerialTaskQueue;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;
import com.mivetix.iride.model.Reservation;
import com.mivetix.iride.ssl.TlsSocketFactory;
import com.ui.style.ViewUtils;

import java.net.URI;
import java.util.HashMap;

@Deprecated
public class StatusFragment extends BaseFragment {
    /**
     * Status spellings grouped by stage; the static block maps each group to a code from 0 (new)
     * through 6 (cancelled), so spelling variants share a code.
     */
    private static final String[] carAssignStatuses = new String[]{"CARASSIGN", "CAR ASSIGN"};
    private static final String[] cancelledStatuses = new String[]{"CANCELLED"};
    private static final String[] completedStatuses = new String[]{"DROPPEDOFF", "COMPLETED", "CLOSED"};
    /**
     * Lower-case command name to type, 0 for job status commands and 1 for driver commands, filled
     * once in a static block.
     */
    static HashMap commandTypes = new HashMap();
    static HashMap statusCodes = new HashMap();
    private static final String[] enRouteStatuses = new String[]{"ENROUTE", "INROUTE"};
    private static final String[] loadedStatuses = new String[]{"LOADED", "MADEPICKUP"};
    private static final String[] newStatuses = new String[]{"NEW"};
    private static final String[] onLocationStatuses = new String[]{"ONLOCATION"};
    Reservation currentRide;
    private FragmentManager fragmentManager;
    CarInfoFragment carInfoFragment;
    /**
     * Cleared in onCreateView; RideUpdateRunnable sets it the first time a driver appears, so the
     * car info panel is built once per view.
     */
    boolean carInfoShown;
    Context context;
    DeferredViewFragment detailFragment;
    ImageButton extraButton;
    LinearLayout headerButtonLayout;
    LatLng lastLocation;
    MainThreadEventBus rideSubscriber;
    /**
     * Null after stopSocket; connectSocket builds a new client when this is null or its connection
     * is missing or not open.
     */
    StatusSocket socketClient;

    static {
        // Codes follow the ride's order, e.g. "ENROUTE" and "INROUTE" both map to 2.
        registerStatuses(newStatuses, 0);
        registerStatuses(carAssignStatuses, 1);
        registerStatuses(enRouteStatuses, 2);
        registerStatuses(onLocationStatuses, 3);
        registerStatuses(loadedStatuses, 4);
        registerStatuses(completedStatuses, 5);
        registerStatuses(cancelledStatuses, 6);
    }

    static {
        // A name that is already registered keeps its first type, so a name listed in both arrays
        // would stay at 0.
        String[] statusCommands = new String[]{"consumersubscribejob", "dispatchupdatestatus", "driverupdatestatus"};
        String[] driverCommands = new String[]{"consumersubscribedriver", "position"};
        registerCommands(statusCommands, 0);
        registerCommands(driverCommands, 1);
    }

    // Returns -1 for commands that are not registered.
    static int getCommandType(String command) {
        // The lookup is lower-cased to match the keys, e.g. "Position" becomes "position" and
        // gives 1; the command must not be null.
        String key = command.toLowerCase();
        Integer commandType = (Integer) commandTypes.get(key);
        return commandType == null ? -1 : commandType.intValue();
    }

    static void onRideUpdate(StatusFragment fragment, Reservation reservation) {
        // Upper-cased to match the status table keys; a null status throws here.
        String status = reservation.getStatus().toUpperCase();
        Integer statusCode = (Integer) statusCodes.get(status);
        if (statusCode != null) {
            statusCode.intValue();
        }
        // Runs through the detail fragment's queue, so updates that arrive before its view exists
        // are applied in order once it is created; detailFragment is set in onResume.
        fragment.detailFragment.runWhenViewReady(new RideUpdateRunnable(fragment, reservation));
    }

    private static void registerStatuses(String[] statusValues, int statusCode) {
        for (int i = 0; i < statusValues.length; i++) {
            statusCodes.put(statusValues[i], statusCode);
        }
    }

    private static void registerCommands(String[] commandValues, int commandType) {
        for (int i = 0; i < commandValues.length; i++) {
            if (commandTypes.get(commandValues[i]) == null) {
                commandTypes.put(commandValues[i], commandType);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle extra) {
        View detailsLayout = inflater.inflate(R.layout.fragment_status, null);
        SherlockFragmentActivity activity = getSherlockActivity();
        this.fragmentManager = getFragmentManager();
        this.context = activity;
        View customNav = inflater.inflate(R.layout.main_header, null);
        this.headerButtonLayout = (LinearLayout) customNav.findViewById(R.id.layoutButton);
        this.extraButton = (ImageButton) customNav.findViewById(R.id.buttonExtra);
        if (this.extraButton.getVisibility() == View.INVISIBLE) {
            this.extraButton.setVisibility(View.VISIBLE);
        }
        // Assumes the host is a HomeActivity; any other activity throws ClassCastException here.
        HomeActivity mainActivity = (HomeActivity) activity;
        SlidingMenu mMenu = mainActivity.getSlidingMenu();
        ((ImageButton) customNav.findViewById(R.id.btn_list)).setOnClickListener(new HeaderMenuClickListener(this, mMenu, mainActivity));
        // Left-only mode is set here and again in onDestroy; RideUpdateRunnable switches to
        // LEFT_RIGHT once a driver is known.
        mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mMenu.setMode(SlidingMenu.LEFT);
        this.carInfoShown = false;
        UiHelper.setCustomActionBarView(activity.getSupportActionBar(), customNav);
        ViewUtils.applyToView(detailsLayout);
        return detailsLayout;
    }

    private void stopSocket() {
        if (this.socketClient != null) {
            this.socketClient.closeIfOpen();
            this.socketClient = null;
        }
    }

    @Override
    public void onPause() {
        stopSocket();
        super.onPause();
    }

    @Override
    public void onStop() {
        stopSocket();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        stopSocket();
        ((HomeActivity) getSherlockActivity()).getSlidingMenu().setMode(SlidingMenu.LEFT);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.rideSubscriber = new MainThreadEventBus(MainBus.getInstance());
        this.rideSubscriber.register(this);
        stopSocket();
        MenuFragment.selectMenuItem(R.id.menu_link_current_ride);
        // A new detail fragment on each resume: add is used when the frame is empty, and replace
        // otherwise.
        this.detailFragment = new ActiveStatusFragment();
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if (this.fragmentManager.findFragmentById(R.id.status_frame) == null) {
            transaction.add(R.id.status_frame, this.detailFragment);
        } else {
            transaction.replace(R.id.status_frame, this.detailFragment);
        }
        AppGlobals.displayMetrics = getActivity().getResources().getDisplayMetrics();
        transaction.commit();
        String confNum = AddressFormatter.getConfirmationNumber();
        // A null or empty confirmation number queues GetActiveJobListener; otherwise
        // ActiveJobCheckListener connects the socket.
        if (confNum == null || confNum.length() <= 0) {
            SerialTaskQueue.enqueue(new GetActiveJobListener(this));
            return;
        }
        ConsoleLog.wtf("StatusFragment", "onResume confirmationNum not null");
        SerialTaskQueue.enqueue(new ActiveJobCheckListener(this));
    }

    // Opens the status socket unless one is already open; returns whether a connection is available.
    final boolean connectSocket() {
        // Starts true, so an already open connection returns true without any further work.
        boolean connected = true;
        try {
            if (this.socketClient == null || this.socketClient.getConnection() == null || !this.socketClient.getConnection().isOpen()) {
                if (this.context != null) {
                    UserPreferences preferences = new UserPreferences(this.context);
                    // The configured socket URL with the stored user id appended as the id query
                    // parameter.
                    String url = ServerUrls.getSocketUrl(this.context) + "?id=" + preferences.getUserId();
                    URI uri = new URI(url);
                    this.socketClient = new StatusSocket(this, uri);
                    // Only wss URLs get a TLS socket; a failure is rethrown and then caught below,
                    // so the method returns false.
                    if (url.startsWith("wss://")) {
                        try {
                            this.socketClient.setSocket(new TlsSocketFactory().createSocket());
                        } catch (Exception e) {
                            throw new RuntimeException(e.getMessage());
                        }
                    }
                    // connectBlocking waits for the handshake, which is why SocketConnectThread
                    // calls this off the main thread.
                    if (!this.socketClient.connectBlocking()) {
                        connected = false;
                    }
                } else {
                    connected = false;
                }
            }
        } catch (Exception e) {
            // Any exception, including a malformed URI, ends as false rather than propagating.
            connected = false;
        }
        return connected;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_status_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
