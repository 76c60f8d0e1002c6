/*
 * Screen for editing a booked ride. start packs the ride's times, its confirmation number and,
 * when the ride has an airline, its flight details into intent extras, and keeps the caller's
 * callback in a static field. onCreate parses those extras into Date fields and a KeyValueStore,
 * shows the airport fields only for airport rides, and wires the pickers and text watchers.
 * submitUpdate then validates airport input, writes the current values into the store and sends
 * one of two update requests, whose result goes to updateCallback.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.net.http.RequestPool;
import com.mivetix.iride.helper.KeyValueStore;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.Ride;
import com.ui.style.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Allows the user to update the pickup time of a ride and, for airport
 * rides, the flight details.
 */
public class UpdateRideActivity extends SherlockFragmentActivity
{
    // Extras that are copied into the ride data for airport rides
    private static final String[] extraKeys = {
            "pickup_time", "flight_time", "airline", "flight_number", "terminal"
    };

    // Formatting date times
    static final SimpleDateFormat timeFormat = new SimpleDateFormat( "hh:mm a" );
    static final SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
    /**
     * This one pattern parses the incoming pickup_time and flight_time extras and formats every
     * value stored or sent. With HH, a 2:05 PM time is written as 14:05:00, while timeFormat
     * labels the same time 02:05 PM.
     */
    static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    /**
     * start sets this field just before launching, and a later start replaces it.
     */
    static ResponseCallback rideCallback;
    /**
     * Static and reassigned on each onCreate, so it refers to the adapter built by the most recent
     * onCreate.
     */
    static SuggestionAdapter airlineAdapter;

    /**
     * Latest airline search. onAirlineTextChanged replaces it on each non-empty edit and clears it
     * when the text is empty.
     */
    AirlineQuery airlineSearchTask;
    TimePickerFragment timePicker;
    DatePickerFragment datePicker;


    // Called when the update request completes
    ResponseListener updateCallback = new UpdateRideSubmitCallback( this );

    TextView pickupTimeLabel;
    TextView pickupDateLabel;
    TextView flightTimeLabel;
    TextView flightDateLabel;

    AutoCompleteTextView airlineInput;
    LayoutInflater inflater;
    /**
     * True when start saw a non-empty airline. It decides which fields are shown, validated and
     * sent.
     */
    boolean fromAirport;
    String confirmationNumber;
    /**
     * onCreate sets flightTime only for airport rides, and only submitUpdate's airport branch
     * formats it.
     */
    Date pickupTime;
    Date flightTime;
    /**
     * The chosen airline name, or null once the search box text no longer equals it. submitUpdate
     * refuses to send an airport update while it is null.
     */
    String airline;
    /**
     * Holds the edited values under the same keys as the extras. submitUpdate reads flight_number
     * and terminal from it and rewrites the values before sending.
     */
    KeyValueStore rideData;
    Context context;

    /**
     * Clears the activity's current airline search and returns null for the caller to assign.
     */
    static AirlineQuery clearAirlineSearchTask( UpdateRideActivity activity, AirlineQuery task )
    {
        activity.airlineSearchTask = null;
        return null;
    }

    /**
     * Applies the given shared format to the date; timeFormat, for example, yields a label such as
     * 07:30 PM.
     */
    static String formatDate( UpdateRideActivity activity, SimpleDateFormat format, Date date )
    {
        return format.format( date );
    }

    /**
     * Copies the array into a new ArrayList sized to the array's length. An empty array gives an
     * empty list.
     */
    static ArrayList<String> toList( String[] values )
    {
        ArrayList<String> list = new ArrayList<>( values.length );
        for ( String value : values )
        {
            list.add( value );
        }
        return list;
    }

    /**
     * Stores the entered values and sends the update to the server.
     */
    static void submitUpdate( UpdateRideActivity activity )
    {
        // Airport rides need a chosen airline and a flight number before anything is sent. Other
        // rides go straight to a pickup-time update.
        if ( activity.fromAirport )
        {
            // airline becomes null in onAirlineTextChanged as soon as the typed text differs from
            // it, so a partly typed name blocks the update.
            if ( activity.airline == null )
            {
                UiHelper.showAlert( activity.context, "Attention", "Need to change airline" );
            }
            else
            {
                // The flight number is read from rideData, not from the EditText, so only a value
                // written into the store counts.
                String flightNumber = (String) activity.rideData.get( "flight_number" );

                if ( flightNumber.length() == 0 )
                {
                    UiHelper.showAlert( activity.context, "Attention", "Need to fill 'Flight number' field" );
                }
                else
                {
                    // The progress dialog appears only after validation passes, so the alerts
                    // above never leave a dialog open.
                    UiHelper.showProgressDialog( activity.context, activity.context.getString( R.string.please_wait ) );

                    String pickupTimeText = dateTimeFormat.format( activity.pickupTime );
                    String flightTimeText = dateTimeFormat.format( activity.flightTime );
                    String terminal = (String) activity.rideData.get( "terminal" );

                    // The store is updated before the request is sent, so rideData holds the
                    // submitted values whether or not the server accepts them.
                    activity.rideData.put( "pickup_time", pickupTimeText );
                    activity.rideData.put( "airline", activity.airline );
                    activity.rideData.put( "flight_number", flightNumber );
                    activity.rideData.put( "terminal", terminal );
                    activity.rideData.put( "flight_time", flightTimeText );

                    // The result goes to updateCallback, the UpdateRideSubmitCallback built for
                    // this activity.
                    TransportationJsonClient.updateReservationFlight( activity.context, activity.confirmationNumber, pickupTimeText,
                            activity.airline, flightNumber, flightTimeText, terminal, activity.updateCallback );
                }
            }
        }
        else
        {
            // Other rides send only the pickup time, and this branch never writes flight fields
            // into rideData.
            UiHelper.showProgressDialog( activity.context, activity.context.getString( R.string.please_wait ) );

            String pickupTimeText = dateTimeFormat.format( activity.pickupTime );
            activity.rideData.put( "pickup_time", pickupTimeText );

            TransportationJsonClient.updateReservationPickupTime( activity.context, activity.confirmationNumber, pickupTimeText, activity.updateCallback );
        }
    }

    /**
     * Keeps rideData's pickup_time in the same yyyy-MM-dd HH:mm:ss form that onCreate parsed, so a
     * 2:05 PM time is stored ending in 14:05:00.
     */
    static void storePickupTime( UpdateRideActivity activity )
    {
        String pickupTimeText = dateTimeFormat.format( activity.pickupTime );
        activity.rideData.put( "pickup_time", pickupTimeText );
    }

    /**
     * Same as storePickupTime but for flight_time, which only airport rides use.
     */
    static void storeFlightTime( UpdateRideActivity activity )
    {
        String flightTimeText = dateTimeFormat.format( activity.flightTime );
        activity.rideData.put( "flight_time", flightTimeText );
    }

    /**
     * Starts the update activity for the given ride.
     */
    public static void start( Context context, Ride ride, ResponseCallback callback )
    {
        Intent updatePage = new Intent( context, UpdateRideActivity.class );

        // pickup_time is passed as the ride's raw string, and onCreate parses it with
        // dateTimeFormat, so it must match that pattern.
        updatePage.putExtra( "pickup_time", ride.getPickupTime() );
        updatePage.putExtra( "UpdateRideActivity.CONFIRMATION_NUMBER", ride.getConfirmationNumber() );

        // A ride is treated as an airport ride exactly when its airline is non-empty, and only
        // then are the flight extras added.
        if ( ride.getAirline().length() != 0 )
        {
            updatePage.putExtra( "UpdateRideActivity.FROM_AIRPORT", true );
            updatePage.putExtra( "flight_time", ride.getFlightTime() );
            updatePage.putExtra( "airline", ride.getAirline());
            updatePage.putExtra( "flight_number", ride.getFlightNumber() );
            updatePage.putExtra( "terminal", ride.getTerminal() );
        }
        else
        {
            updatePage.putExtra( "UpdateRideActivity.FROM_AIRPORT", false );
        }

        // The callback is kept in the static field rather than in the intent, so starting another
        // update replaces it.
        rideCallback = callback;

        context.startActivity( updatePage );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        inflater = LayoutInflater.from( this );
        // The back header is inflated separately and attached as the custom action bar view at the
        // end of onCreate; its back button gets a FinishClickListener.
        View header = inflater.inflate( R.layout.back_header, null );
        ImageButton buttonBack = (ImageButton) header.findViewById( R.id.btn_list );
        buttonBack.setOnClickListener( new FinishClickListener( this ) );

        setContentView( R.layout.activity_update_ride );

        context = this;

        // Recreated on every onCreate with no suggestions, so earlier search results do not carry
        // over.
        airlineAdapter = new SuggestionAdapter( this, this, new String[]{} );

        Button button = (Button) findViewById( R.id.button_update );
        button.setOnClickListener( new UpdateClickListener( this ) );

        Bundle extras = this.getIntent().getExtras();

        // A missing flag reads as false, so an intent without it is treated as a non-airport ride.
        fromAirport = extras.getBoolean( "UpdateRideActivity.FROM_AIRPORT" );

        confirmationNumber = extras.getString( "UpdateRideActivity.CONFIRMATION_NUMBER" );

        String pickupTimeText = extras.getString( "pickup_time" );

        try
        {
            // Parse failures are rethrown as RuntimeException, so a pickup or flight time that is
            // not in yyyy-MM-dd HH:mm:ss form stops the activity in onCreate.
            pickupTime = dateTimeFormat.parse( pickupTimeText );

            if (fromAirport)
            {
                String flightTimeText = extras.getString( "flight_time" );

                flightTime = dateTimeFormat.parse( flightTimeText );
            }
        }
        catch ( Exception ex )
        {
            throw new RuntimeException( ex );
        }

        // Get the label
        pickupTimeLabel = (TextView) findViewById( R.id.pickup_time_label );
        // Time and date have separate labels, for example 07:30 PM on one and the yyyy-MM-dd date
        // on the other, and each control opens its own picker.
        pickupTimeLabel.setText( timeFormat.format( pickupTime ) );

        RelativeLayout pickupTimeButton = (RelativeLayout) findViewById( R.id.edit_pickup_time_control );
        pickupTimeButton.setOnClickListener( new StartTimeClickListener( this ) );

        // Get the label
        pickupDateLabel = (TextView) findViewById( R.id.pickup_date_label );
        pickupDateLabel.setText( dateFormat.format( pickupTime ) );

        RelativeLayout pickupDateButton = (RelativeLayout) findViewById( R.id.edit_pickup_date_control );
        pickupDateButton.setOnClickListener( new StartDateClickListener( this ) );

        // rideData is created only after parsing succeeds, so nothing is stored when parsing
        // fails.
        rideData = new KeyValueStore();

        LinearLayout airportLayout = (LinearLayout) findViewById( R.id.airport_content );

        if (fromAirport)
        {
            // Every extra key is copied, including pickup_time and flight_time as their original
            // strings. A key missing from the extras is stored as null.
            for (String key : extraKeys )
            {
                rideData.put( key, extras.getString( key ) );
            }

            // Show the airport fields
            airportLayout.setVisibility( View.VISIBLE );

            flightTimeLabel = (TextView) findViewById( R.id.flight_time_label );
            flightTimeLabel.setText( timeFormat.format( flightTime ) );

            RelativeLayout flightTimeButton = (RelativeLayout) findViewById( R.id.edit_flight_time_control );
            flightTimeButton.setOnClickListener( new EndTimeClickListener( this ) );

            flightDateLabel = (TextView) findViewById( R.id.flight_date_label );
            flightDateLabel.setText( dateFormat.format( flightTime ) );

            RelativeLayout flightDateButton = (RelativeLayout) findViewById( R.id.edit_flight_date_control );
            flightDateButton.setOnClickListener( new EndDateClickListener( this ) );

            // airline starts as the ride's existing value, so submitting without editing passes
            // submitUpdate's null check.
            airline = extras.getString( "airline" );

            // Setup the airline search box
            airlineInput = (AutoCompleteTextView) findViewById( R.id.airline_input );
            // The text is set before the watcher is added, so the prefilled value neither starts a
            // search nor clears airline.
            airlineInput.setText( airline );
            airlineInput.addTextChangedListener( new SearchTextWatcher( this ) );
            airlineInput.setOnClickListener( new SearchClickListener( this ) );

            // Setup flight number
            EditText flightNumberField = (EditText) findViewById( R.id.flight_number_input );
            // Here too the text is set before the watcher is attached, so the prefilled flight
            // number does not trigger it.
            flightNumberField.setText( extras.getString( "flight_number" ) );
            flightNumberField.addTextChangedListener( new FlightNumberTextWatcher( this ) );

            // Setup terminal field
            EditText terminalField = (EditText) findViewById( R.id.terminal_input );
            terminalField.setText( extras.getString( "terminal" ) );
            terminalField.addTextChangedListener( new TerminalTextWatcher( this ) );
        }
        else
        {
            // Other rides store only pickup_time, using the unparsed extra string.
            rideData.put( "pickup_time", pickupTimeText );

            airportLayout.setVisibility( View.GONE );
        }

        // --- BEGIN TOP BAR CODE ---

        UiHelper.setCustomActionBarView( getSupportActionBar(), header );

        ViewUtils.applyToView( getWindow().getDecorView() );
    }

    // Keeps the airline if the text still matches it, otherwise starts a new search
    public final void onAirlineTextChanged( Editable editable )
    {
        String value = editable.toString();

        if ( airline != null )
        {
            // If the text equals the chosen airline, the airline is stored again and no search
            // runs. For example, if airline is "Example Air" and the box reads exactly that,
            // nothing is queried.
            if ( value.equals( airline ) )
            {
                rideData.put( "airline", airline );

                return;
            }

            // Any other text drops the chosen airline, so submitUpdate refuses until an airline is
            // set again.
            airline = null;
        }

        if ( value.length() == 0 )
        {
            // Clearing the box drops the reference to the current search and sends no request.
            airlineSearchTask = null;
        }
        else
        {
            // Each non-empty edit replaces the previous query. For example, typing "a" and then
            // "ab" sends two requests through RequestPool, and airlineSearchTask ends up pointing
            // at the "ab" query.
            airlineSearchTask = new AirlineQuery( this, value );

            RequestPool.execute( new AirlineRequestBuilder( airlineSearchTask, context ) );
        }
    }
}
