/*
 * Shows one page of the ride information flow, chosen by the page argument: comments, pickup date
 * or pickup time. All pages share selectedDate, which starts as the very calendar held in
 * AddressFormatter.pickupDate. They also share a PickupListener, set through setRideInfo, that
 * receives comments, date and time and advances the flow. The date page loads and fetches blackout
 * periods and warns through checkPotentialBlackout when a picked day falls in one. The time page
 * keeps today's time at least 30 minutes ahead through applyTime and needs a
 * RideInformationActivity host.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.core.state.AddressFormatter;
import com.squareup.timessquare.CalendarPickerView;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.RideInformationActivity;
import com.mivetix.iride.api.service.BlackoutDatesService;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.listeners.PickupListener;
import com.mivetix.iride.model.BlackoutRide;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

public final class RideInfoFragment extends Fragment {
    private TextView timeLabel;
    /**
     * Set by setRideInfo; the click, focus and text listeners call it without a null check, while
     * applyTime checks first.
     */
    PickupListener rideInfo;
    private TimePicker timePicker;
    private CalendarPickerView calendarView;
    EditText instructions;
    /**
     * A page type taken from PageConstants, not the argument index itself.
     */
    private int page;
    private Resources resources;

    private View.OnClickListener doneListener = new DoneClickListener( this );
    private TimePicker activeTimePicker;
    /**
     * Pickup date and time being edited; the same object as AddressFormatter.pickupDate until a
     * listener replaces one of them.
     */
    GregorianCalendar selectedDate;

    /**
     * The page argument is an index into PageConstants.getPageTypes(), read in onCreate; an index
     * outside that array makes onCreate throw.
     */
    public static RideInfoFragment newInstance(int page) {
        RideInfoFragment fragment = new RideInfoFragment();

        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Check if potential date is blackout for removing a time
     */
    public static BlackoutRide checkPotentialBlackout(Context context, Date potentialBlackoutDate) {
        // With no blackouts loaded there is nothing to match, so null is returned and nothing is
        // saved.
        if (AddressFormatter.getBlackoutRides() == null || AddressFormatter.getBlackoutRides().size() == 0) {
            ConsoleLog.wtf("RideInfoFragment", "isPotentialDateBlackout1");
            return null;
        }
        Long potentialBlackoutDateLong = potentialBlackoutDate.getTime();
        // The loop reads AddressFormatter's list after this snapshot is saved; the snapshot is set
        // back and saved again only when no blackout matches.
        LinkedList<BlackoutRide> tempBlackoutRides = new LinkedList<BlackoutRide>(AddressFormatter.getBlackoutRides());
        AddressFormatter.saveBlackoutRides(tempBlackoutRides);
        for (BlackoutRide blackout : AddressFormatter.getBlackoutRides()) {
            // Each blackout is widened to whole days through a new BlackoutRide built from it:
            // start at 00:00 and end at 23:59, with seconds left untouched. A blackout from day 1
            // at 14:00 to day 3 at 09:00 becomes day 1 00:00 to day 3 23:59, so a date on day 3 at
            // 20:00 matches.
            blackout = new BlackoutRide(blackout);
            GregorianCalendar blackoutStart = blackout.getStartDate();
            GregorianCalendar blackoutEnd = blackout.getEndDate();
            blackoutStart.set(GregorianCalendar.HOUR_OF_DAY, 0);
            blackoutStart.set(GregorianCalendar.MINUTE, 0);
            blackoutEnd.set(GregorianCalendar.HOUR_OF_DAY, 23);
            blackoutEnd.set(GregorianCalendar.MINUTE, 59);
            ConsoleLog.wtf("Blackout", "start= "+blackoutStart.getTime().toString());
            ConsoleLog.wtf("Blackout", "end= "+blackoutEnd.getTime().toString());
            blackout.setEndDate(blackoutEnd);
            blackout.setStartDate(blackoutStart);
            // The first matching blackout is returned; the alert shows only when it is in use, but
            // the match is returned either way.
            if (blackout.isWithinRange(potentialBlackoutDateLong)) {
                ConsoleLog.wtf("RideInfoFragment", "isPotentialDateBlackout2");
                if(blackout.isInUse()) {
                    UiHelper.showAlert(context, "Potential Blackout", "Potential date blackout in effect. \n\nSome times may not be available. \n\nWe apologize for the inconvenience and look forward to servicing your next ride!");
                }
                return blackout;
            }
        }
        AddressFormatter.setBlackoutRides(tempBlackoutRides);
        AddressFormatter.saveBlackoutRides(tempBlackoutRides);
        ConsoleLog.wtf("RideInfoFragment", "isPotentialDateBlackout3");
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] types = PageConstants.getPageTypes();
        // Maps the argument index to the page type that onCreateView switches on.
        page = types[getArguments().getInt( "page" )];

        //Initialise pickupDate if it is null.
        if (AddressFormatter.pickupDate == null) {
            AddressFormatter.pickupDate = new GregorianCalendar( );
        }
        // Assigning the reference makes time edits through selectedDate also change
        // AddressFormatter.pickupDate.
        selectedDate = AddressFormatter.pickupDate;
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        ViewGroup layout = null;
        switch (page) {
            case PageConstants.COMMENTS: {
                // pickup comments (instructions)
                layout = ( ViewGroup ) inflater.inflate( R.layout.fragment_information_comments, container, false );

                instructions = ( EditText ) layout.findViewById( R.id.textInstructions );
                instructions.addTextChangedListener(new CommentsTextWatcher(this));
                instructions.setOnFocusChangeListener( new CommentsFocusListener( this ) );

                Button btn = ( Button ) layout.findViewById( R.id.buttonDone );
                btn.setOnClickListener( doneListener );

                break;
            }
            case PageConstants.DATE: {
                // pickup date
                layout = ( ViewGroup ) inflater.inflate( R.layout.fragment_information_date, container, false );

                // calendar
                Calendar twoYearsFromNow = Calendar.getInstance();
                twoYearsFromNow.add( Calendar.YEAR, 2 );
                Calendar halfAnHourFromNow = Calendar.getInstance();
                halfAnHourFromNow.add(Calendar.MINUTE, 30);

                // Stored blackouts are loaded before the fetch starts; BlackoutDatesCallback
                // parses the fetched ones when they arrive.
                AddressFormatter.loadBlackouts(getActivity());
                BlackoutDatesService.fetch(getActivity(), new BlackoutDatesCallback(this));

                calendarView = ( CalendarPickerView ) layout.findViewById( R.id.calendar_view );
                calendarView.init( halfAnHourFromNow.getTime(), new Date(), twoYearsFromNow.getTime() );
                calendarView.setOnDateSelectedListener( new DateSelectListener( this ) );

                break;
            }
            case PageConstants.TIME: {
                // pickup time
                layout = ( ViewGroup ) inflater.inflate( R.layout.fragment_information_time, container, false );

                // set up time picker
                this.timePicker = ( TimePicker ) layout.findViewById( R.id.time_picker );
                ConsoleLog.wtf("Blackout", selectedDate.getTime().toString());
                this.timePicker.setOnTimeChangedListener( new TimeChangedListener( this ) );
                this.activeTimePicker = timePicker;

                // The TimePicker's inner hour, minute and AM/PM pickers are found through
                // framework ids looked up by name in the system resources.
                this.resources = Resources.getSystem();
                int hourId = resources.getIdentifier("hour", "id", "android");
                int minuteId = resources.getIdentifier("minute", "id", "android");
                int amPmId = resources.getIdentifier( "amPm", "id", "android" );

                NumberPicker hour_np = ( NumberPicker ) activeTimePicker.findViewById( hourId );
                NumberPicker minute_np = ( NumberPicker ) activeTimePicker.findViewById( minuteId );
                NumberPicker amPm_np = ( NumberPicker ) activeTimePicker.findViewById( amPmId );

                setPickerTextColor( hour_np );
                setPickerTextColor( minute_np );
                setPickerTextColor( amPm_np );

                // applyTime runs while the page is built, so the picker opens already clamped and
                // the ride info, if set, gets the initial time.
                applyTime();

                Button btnSetTime = ( Button ) layout.findViewById( R.id.buttonSetTime );
                btnSetTime.setOnClickListener( new SetTimeClickListener( this ) );

                this.timeLabel = ( TextView ) layout.findViewById( R.id.textTimeLabel );
                updateTimeLabel();

                break;
            }
            default:
                // Any page type other than these three fails the view creation.
                throw new RuntimeException( "Unknown page..." );
        }

        return layout;
    }


    /**
     * Recolors a framework NumberPicker through its private selector wheel paint field, found by
     * reflection, and through each child's text. When that field is absent or cannot be read, a
     * warning is logged and that child keeps its color. The field lookup repeats for every child.
     */
    private void setPickerTextColor( NumberPicker np ) {
        final int count = np.getChildCount();
        int color = getResources().getColor( R.color.gt_clock_time_text_color );

        for (int i = 0; i < count; ++i) {
            final View child = np.getChildAt( i );
            try {
                Field selectorWheelPaintField = np.getClass()
                        .getDeclaredField( "mSelectorWheelPaint" );
                selectorWheelPaintField.setAccessible( true );
                (( Paint ) selectorWheelPaintField.get( np )).setColor( color );
                (( EditText ) child).setTextColor( color );
                np.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                ConsoleLog.warn( "setNumberPickerTextClr", e.getMessage() );
            }
        }
    }


    public final void setRideInfo( PickupListener info ) {
        this.rideInfo = info;
    }

    /**
     * Does nothing until the time page has created its label, or when the host has no pickup date;
     * the host must be a RideInformationActivity or the cast fails. The label is the please-select
     * string, a line break and the date as abbreviated weekday, month, day and year.
     */
    public final void updateTimeLabel() {
        if (this.timeLabel != null) {
			RideInformationActivity activity = ( RideInformationActivity ) this.getActivity();
			Calendar date = activity.getPickupDate();
			if (date != null) {
            	SimpleDateFormat format = new SimpleDateFormat( "EEE, MMM d yyyy" );
            	String text = this.getString( R.string.please_select_pickup_time_for );
            	String label = text + "\n" + format.format( date.getTime() );
            	this.timeLabel.setText( label );
	    	}
        }
    }

    // apply time
    public final void applyTime() {
        // Reads the picker; when the host says the pickup is today, any time earlier than now plus
        // 30 minutes is raised to that limit and written back to the picker. At 14:45 the limit is
        // 15:15, so a picked 15:00 becomes 15:15 while 16:00 stays.
        int hour = this.timePicker.getCurrentHour();
        int minute = this.timePicker.getCurrentMinute();

        // validate
        boolean today = (( RideInformationActivity ) this.getActivity()).isToday();
        if (today) {
            Calendar calendar = Calendar.getInstance();
            calendar.add( Calendar.MINUTE, 30 );
            int hour2 =  calendar.get(Calendar.HOUR_OF_DAY);
            int minute2 = calendar.get(Calendar.MINUTE);

            if (hour < hour2 || (hour == hour2 && minute < minute2)) {
                hour = hour2;
                minute = minute2;

                this.timePicker.setCurrentHour( hour );
                this.timePicker.setCurrentMinute( minute );

                selectedDate.set( Calendar.HOUR_OF_DAY, hour );
                selectedDate.set( Calendar.MINUTE, minute );
            }

        }
        // The chosen time goes to selectedDate, and so to pickupDate while they are one calendar,
        // whether or not clamping happened.
        selectedDate.set( Calendar.HOUR_OF_DAY, hour );
        selectedDate.set( Calendar.MINUTE, minute );

        // rideInfo may be unset when the time page is first built, so the listener is told only
        // when present.
        if (this.rideInfo != null) {
            this.rideInfo.setPickupTime( hour, minute );
        }
    }

}
