/*
 * Collects flight details for a ride into the static formData store, exposed through getFormData.
 * onCreate clears every form field, seeds flight_time from the required PICKUP_TIME extra and
 * wires text watchers and a date listener to the inputs. Typing in the airline field runs
 * onAirlineChanged, which keeps a confirmed airline or queues a new suggestion request through
 * RequestPool. submit refuses to close until an airline is selected and a flight number is stored,
 * then returns RESULT_OK.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.KeyValueStore;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.net.http.RequestPool;
import com.mivetix.iride.view.DateControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AirlineInformationActivity extends SherlockFragmentActivity {


  LayoutInflater inflater;
  AutoCompleteTextView airlineInput;
  Context context;
  AirlineSearchParams searchTask;
  /**
   * Static, so the adapter made in the latest onCreate replaces any earlier one.
   */
  static AirlineSuggestAdapter adapter;

  private static final String[] FORM_FIELDS = new String[] { "flight_time", "airline", "flight_number", "terminal", "comments" };
  /**
   * Static and shared by all instances; the static block and each onCreate put an empty string
   * under every name in FORM_FIELDS, so each field is present before any input.
   */
  static KeyValueStore formData = new KeyValueStore();
  private DateControl dateControl;
  /**
   * Null means no airline is confirmed, which makes submit show an alert; onAirlineChanged clears
   * it as soon as the text differs from it.
   */
  String selectedAirline;

  static {
    for (String field : FORM_FIELDS) {
      formData.put(field, "");
    }
  }

  static ArrayList toList(String[] values) {
    ArrayList list = new ArrayList(values.length);
    for (String value : values) {
      list.add(value);
    }
    return list;
  }

  /**
   * Stores the picked date as flight_time in TIME_FORMAT.
   */
  static void updateFlightTime(AirlineInformationActivity activity, Date date) {
    storeFlightTime(date);
  }

  /**
   * Whether the day is the given date's day or a later one, comparing year, then month, then day.
   */
  static boolean isSameOrLater(Date date, int year, int month, int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int dateYear = calendar.get(Calendar.YEAR);
    // month is compared against Calendar.MONTH, so callers must pass it zero-based like Calendar's
    // months; the calendar uses the default time zone.
    int dateMonth = calendar.get(Calendar.MONTH);
    int dateDay = calendar.get(Calendar.DAY_OF_MONTH);
    // A later year or month decides on its own. For example, a date of March 10 against year
    // same, April, day 5 gives true.
    return year > dateYear || year == dateYear && (month > dateMonth || month == dateMonth && day >= dateDay);
  }

  /**
   * Validate the form and close the screen with a successful result.
   */
  static void submit(AirlineInformationActivity activity) {
    if (activity.selectedAirline == null) {
      UiHelper.showAlert(activity.context, "Attention", "Need to change airline");
    } else if (((String) formData.get("flight_number")).length() == 0) {
      UiHelper.showAlert(activity.context, "Attention", "Need to fill 'Flight number' field");
    } else {
      // RESULT_OK is set only once both checks pass; the collected values stay in formData for the
      // caller.
      activity.setResult(RESULT_OK);
      activity.finish();
    }
  }

  public static KeyValueStore getFormData() {
    return formData;
  }

  /**
   * Shared formatter with a 24-hour clock and seconds, used for every flight_time value.
   */
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.inflater = LayoutInflater.from(this);
    // Attach the title/logo bar for Agree/back
    View header = this.inflater.inflate(R.layout.back_header, null);
    ImageButton backButton = (ImageButton) header.findViewById(R.id.btn_list);

    backButton.setOnClickListener(new AirlineInfoCloseListener(this));


    setContentView(R.layout.activity_airline_information);
    context = this;
    adapter = new AirlineSuggestAdapter(this, this, new String[]{});
    ((Button) findViewById(R.id.button_ok)).setOnClickListener(new AirlineInfoClickListener(this));
    final Bundle extras = getIntent().getExtras();
    // Fields are reset on every start, so values from an earlier visit do not carry into this
    // form.
    for (String field : FORM_FIELDS) {
      formData.put(field, "");
    }

    // The PICKUP_TIME extra is required; time is dereferenced right away in the log call and in
    // storeFlightTime.
    final Date time = (Date) extras.getSerializable("AirlineInformationActivity.PICKUP_TIME");
    ConsoleLog.wtf("AirlineInformationActivity", "time = " + time.toString());

    // flight_time is seeded from the pickup time before any date is picked, so it is never empty
    // at submit.
    storeFlightTime(time);

    dateControl = (DateControl) findViewById(R.id.date_control);
    dateControl.setDate(time);
    dateControl.setListener(new DatePickerListener(this,time));

    airlineInput = (AutoCompleteTextView) findViewById(R.id.airline_input);
    airlineInput.addTextChangedListener(new AirlineQueryWatcher(this));

    airlineInput.setOnClickListener(new SearchButtonListener(this));


    EditText flightNumberInput = (EditText) findViewById(R.id.flight_number_input);
    flightNumberInput.addTextChangedListener(new FlightNumberWatcher(this));

    EditText terminalInput = (EditText) findViewById(R.id.terminal_input);
    terminalInput.addTextChangedListener(new TerminalWatcher(this));

    EditText commentsInput = (EditText) findViewById(R.id.comments_input);
    commentsInput.addTextChangedListener(new CommentsWatcher(this));

    UiHelper.setCustomActionBarView(getSupportActionBar(), header);

    ViewGroup root = (ViewGroup) getWindow().getDecorView();

    ViewUtils.applyToView(root);
  }

  public final void onAirlineChanged(Editable editable) {
    String query = editable.toString();
    // Text equal to the confirmed airline keeps the selection and stores it without searching; any
    // other text drops the selection, so submit rejects the form until one is set again.
    if (selectedAirline != null) {
      if (query.equals(selectedAirline)) {
        formData.put("airline", selectedAirline);
        return;
      }

      selectedAirline = null;
    }


    // An empty query just drops the search params; otherwise a new request for the query is queued
    // on RequestPool.
    if (query.length() == 0) {
      searchTask = null;
    } else {
      searchTask = new AirlineSearchParams(this, query);
      RequestPool.execute(new AirlineSearchRequestFactory(searchTask, this.context));
    }
  }

  private static void storeFlightTime(Date date) {
    String timeString = TIME_FORMAT.format(date);
    formData.put("flight_time", timeString);
  }
}
