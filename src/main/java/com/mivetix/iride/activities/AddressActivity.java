/*
 * Lets the user pick an address, either from the recent-address rows built in onCreate or from
 * search suggestions, and hands the choice to shared static ride state. The static helpers take
 * the activity as an argument and work on its package-private fields. restartSearch empties the
 * results list, installs a fresh adapter over it and starts a search through runSearch.
 * onAddressSelected writes the chosen address into AddressFormatter, RideState or NewRideFragment
 * depending on the launch extras, may open the fare estimate, and always finishes the activity.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.state.AddressFormatter;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.bus.model.AddressUpdate;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.RideState;
import com.mivetix.iride.helper.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddressActivity extends SherlockActivity {

  LayoutInflater inflater;
  Calendar calendar;

  /**
   * Most recent search started by runSearch; replaced on each non-empty query and set to null on
   * an empty one.
   */
  AddressSearch searchTask;


  Context context;
  AutoCompleteTextView searchText;
  double latitude;
  double longitude;
  /**
   * From the destination extra; when true and destination mode is off, a selection only sets the
   * destination address and leaves pickup state alone.
   */
  boolean destination;
  /**
   * From the price extra; when true, a selection also opens FareEstimateActivity before this
   * screen finishes.
   */
  boolean price;

  /**
   * Suggestion list passed to each AddressAdapter built by resetAdapter; restartSearch clears it
   * before building the next adapter.
   */
  List results = new ArrayList();


  /**
   * Store the chosen address as destination or pickup, open the fare estimate
   * if requested and close this screen.
   */
  static void onAddressSelected(AddressActivity activity, Address address) {
    ConsoleLog.wtf("AddressActivity", "address selected=" + address.toString());
    // Destination mode comes from the currentride extra and is checked first, so it decides where
    // the address goes ahead of the destination flag.
    if (RideState.destinationMode) {
      AddressFormatter.destinationAddress = address;
      ConsoleLog.wtf("AddressActivity", "if select destination 2a");
      // The bus is registered to this activity only around the single post of the new destination
      // and then unregistered; the RideState listener, when set, gets its own AddressUpdate.
      MainThreadEventBus eventBus = new MainThreadEventBus(MainBus.getInstance());
      eventBus.register(activity);
      eventBus.post(new AddressUpdate(address));
      eventBus.unregister(activity);
      if (RideState.destinationListener != null) {
        RideState.destinationListener.onDestinationSelected(new AddressUpdate(address));
      }
    } else if (!activity.destination) {
      if (RideState.destinationMode) {
        AddressFormatter.destinationAddress = address;
        ConsoleLog.wtf("AddressActivity", "if select destination 2b");
        MainThreadEventBus eventBus = new MainThreadEventBus(MainBus.getInstance());
        eventBus.register(activity);
        eventBus.post(new AddressUpdate(address));
        eventBus.unregister(activity);
        if (RideState.destinationListener != null) {
          RideState.destinationListener.onDestinationSelected(new AddressUpdate(address));
        }
      } else {
        ConsoleLog.wtf("AddressActivity", "else select destination");
        // Pickup path: the address is pushed into AddressFormatter, the ride fragment's static
        // pickup text and marker, and RideState, where pickupChanged marks it as replaced.
        AddressFormatter.setPickupAddress(address, "addressActivity1");
        NewRideFragment.setPickupAddress(address);
        NewRideFragment.updatePickupMarker(address);
        RideState.pickupChanged = true;
        RideState.pickupAddress = address;
      }
    } else {
      // Destination flag without destination mode: only the stored destination address changes and
      // no event is posted.
      AddressFormatter.destinationAddress = address;
      ConsoleLog.wtf("AddressActivity", "if select destination");
    }
    if (activity.price) {
      ConsoleLog.wtf("AddressActivity", "if redirect fare estimate");
      // The calendar received in onCreate is forwarded under the same extra key, so the fare
      // screen gets the time this screen was opened with.
      Intent intent = new Intent(activity.context, FareEstimateActivity.class);
      intent.putExtra("AppResources.EXTRA_CALENDAR", activity.calendar);
      activity.startActivity(intent);
    }
    // Finishing happens on every path, including after starting the fare estimate, so this screen
    // does not stay open after a choice.
    activity.finish();
  }

  /**
   * Clear the current suggestions and search again.
   */
  static void restartSearch(AddressActivity activity, Editable s, boolean delay, boolean showEmptyMessage) {
    // Clearing before resetAdapter means the new adapter starts without stale suggestions; the
    // drop-down is dismissed so the old list is not shown in the meantime.
    activity.results.clear();
    activity.searchText.dismissDropDown();
    activity.resetAdapter();
    // delay and showEmptyMessage pass straight through to AddressSearch.search; an empty text
    // starts nothing.
    activity.runSearch(s, delay, showEmptyMessage);
  }

  static void attachLongClick(Context context, View view, TextView textView) {
    view.setOnLongClickListener(new EllipsisLongClickListener(textView, context));
  }

  /**
   * Load the default address (if set for the ride params) into the From or To
   * text input field upon destination screen start.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.inflater = LayoutInflater.from(this);
    context = this;
    // Attach the title/logo bar for Search/back
    View header = getLayoutInflater().inflate(
            R.layout.back_header, null);
    ImageButton backButton = (ImageButton) header.findViewById(R.id.btn_list);

    backButton.setOnClickListener(new AddressBackClickListener(this));
    Intent intent = getIntent();
    // Fixed fallback coordinates apply when the caller passes none.
    this.latitude = intent.getDoubleExtra("latitude", 40.678765);
    this.longitude = intent.getDoubleExtra("longitude", -73.989974);
    this.destination = intent.getBooleanExtra("destination", false);
    this.price = intent.getBooleanExtra("price", false);
    // Written into static RideState, so the mode set by this launch holds until something changes
    // it, also after this screen closes.
    RideState.destinationMode = intent.getBooleanExtra("currentride", false);
    // May be null if the extra is missing; it is only forwarded to the fare estimate.
    calendar = (Calendar) intent.getSerializableExtra("AppResources.EXTRA_CALENDAR");
    // The content view must be set before the findViewById lookups below.
    setContentView(R.layout.activity_address);
    final ImageButton searchButton = (ImageButton)findViewById(R.id.button_search);
    searchButton.setOnClickListener(new AddressSearchClickListener(this));
    searchText = (AutoCompleteTextView) findViewById(R.id.search_text);

    searchText.setOnKeyListener(new AddressEnterKeyListener(this));
    searchText.addTextChangedListener(new AddressTextWatcher(this));
    searchText.setOnFocusChangeListener(new AddressFocusListener(this));
    searchText.setOnClickListener(new AddressFieldClickListener(this));

    // Recent addresses come from static state; the frequent-addresses frame stays hidden when the
    // list is null or empty.
    final ArrayList frequentAddresses = AddressFormatter.recentAddresses;
    if (frequentAddresses != null && frequentAddresses.size() != 0) {
      LinearLayout container = (LinearLayout) findViewById(R.id.frequent_addresses_content);
      for (int i = 0; i < frequentAddresses.size(); i++) {
        final Address address = (Address) frequentAddresses.get(i);
        View frequentAddress = this.inflater.inflate(R.layout.drop_down_item, null);
        TextView text = (TextView) frequentAddress.findViewById(R.id.text_view);
        text.setText(AddressFormatter.format(address));
        frequentAddress.setOnClickListener(new AddressSelectListener(AddressActivity.this, address));

        attachLongClick(context, frequentAddress, text);

        // Every row shows its bottom divider and only the first also shows its top one, so
        // adjacent rows share a single divider line.
        LinearLayout bottomDivider = (LinearLayout) frequentAddress.findViewById(R.id.bottom_divider);
        bottomDivider.setVisibility(View.VISIBLE);

        if (i == 0) {
          LinearLayout topDivider = (LinearLayout) frequentAddress.findViewById(R.id.top_divider);
          topDivider.setVisibility(View.VISIBLE);
        }

        container.addView(frequentAddress);
      }

      LinearLayout frequentAddressesFrame = (LinearLayout) findViewById(R.id.frequent_addresses_frame);
      frequentAddressesFrame.setVisibility(View.VISIBLE);
    }

    UiHelper.setCustomActionBarView(getSupportActionBar(), header);

    ViewGroup root = (ViewGroup) getWindow().getDecorView();

    // Called last so it reaches the whole view tree, including the recent-address rows added
    // above.
    ViewUtils.applyToView(root);
  }

  /**
   * Handle selection of one of the header item menu item.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    ConsoleLog.wtf("AddressActivity", "onOptionsItemSelected");

    // Handle selection of the back arrow at the top of the screen
    if (android.R.id.home == item.getItemId()) {
      // The home arrow just closes the screen; no address is stored.
      finish();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  /**
   * Start a search for addresses matching the entered text.
   * @param s
   */
  final void runSearch(Editable s, boolean delay, boolean showEmptyMessage) {
  	String query = s.toString();

  	// An empty query clears searchTask and starts no request, which leaves the suggestions empty
  	// after restartSearch.
  	if (0 == query.length()) {
      searchTask = null;
    } else {
    	searchTask = new AddressSearch(this, query);
	    ConsoleLog.wtf("AddressActivity","runSearchTask, query: " + query);
    	searchTask.search(delay, showEmptyMessage);
    }
  }

  final void resetAdapter() {
  	ConsoleLog.wtf("AddressActivity", "resetAdapter");
  	// A new adapter over the same results list is built on each call rather than updating the
  	// previous one.
  	AddressAdapter addressAdapter = new AddressAdapter(this, this.context, this.results);
    this.searchText.setAdapter(addressAdapter);
  }
}
