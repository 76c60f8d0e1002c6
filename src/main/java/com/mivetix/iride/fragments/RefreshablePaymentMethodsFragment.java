/*
 * Lists payment methods in a pull-to-refresh list, with non-card types first and credit cards
 * after, and lets the user pick or open one. Each resume and each pull clears the list and queues
 * a CardRefreshCallback on SerialTaskQueue. The load task and its response handler then fill this
 * fragment's cards list and adapter through package-visible fields. With finishOnSelect set, a tap
 * records the choice in AddressFormatter and closes the activity; otherwise it opens a card or
 * returns to HomeActivity.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.app.core.state.AddressFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.CreditCardActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.adapters.PaymentCardAdapter;
import com.mivetix.iride.booking.PaymentType;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.SerialTaskQueue;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.CreditCard;
import com.mivetix.iride.model.RideHolder;
import com.ui.style.ViewUtils;

import java.util.ArrayList;

public class RefreshablePaymentMethodsFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
	/**
	 * Picker mode, set by setFinishOnSelect; onItemClick reads it, and the adapter receives its
	 * value when created.
	 */
	boolean finishOnSelect;
	PullToRefreshListView listView;
	/**
	 * Shared with the load task and response handler; after a load it holds RideHolder entries for
	 * non-card types, then CreditCard entries.
	 */
	ArrayList cards;
	PaymentCardAdapter adapter;
	/**
	 * Set in onCreateView from the host activity; the listeners, load task and response handler
	 * all read it, so they must not run before the view exists.
	 */
	Context context;
	/**
	 * True for 1000 ms after each list update; while true, updateCardList inserts no payment
	 * types.
	 */
	boolean refreshThrottled = false;
	/**
	 * Set only when the host is HomeActivity; ToggleMenuClickListener uses it.
	 */
	SlidingMenu slidingMenu;
	
	public final void setFinishOnSelect() {
		finishOnSelect = true;
	}
	
	public RefreshablePaymentMethodsFragment() {
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		final View view = inflater.inflate( R.layout.fragment_refreshable_payment_methods, null );
		context = getSherlockActivity();
		SherlockFragmentActivity activity = getSherlockActivity();

		// Only a HomeActivity host gets the custom action bar with menu and add buttons; in any
		// other host slidingMenu stays null.
		if (activity instanceof HomeActivity) {
            slidingMenu = (( HomeActivity ) activity).getSlidingMenu();
			View actionViewContainer = inflater.inflate( R.layout.main_header, null );
			ImageButton button = ( ImageButton ) actionViewContainer.findViewById( R.id.buttonExtra );
			if (button.getVisibility() == View.INVISIBLE)
				button.setVisibility(View.VISIBLE);

			ImageButton menuButton = ( ImageButton ) actionViewContainer.findViewById( R.id.btn_list );
			menuButton.setOnClickListener( new ToggleMenuClickListener( this ) );

			button.setImageResource(R.drawable.ico_plus);
			button.setOnClickListener( new AddCardClickListener( this ) );

			LinearLayout buttonsWrapper = ( LinearLayout ) actionViewContainer.findViewById( R.id.layoutButton );
			buttonsWrapper.setVisibility( View.VISIBLE );

			ActionBar supportActionBar = activity.getSupportActionBar();
			UiHelper.setCustomActionBarView( supportActionBar, actionViewContainer );
		}

		listView = ( PullToRefreshListView ) view.findViewById( R.id.list_view );
		listView.setOnItemClickListener( ( AdapterView.OnItemClickListener ) this );
		listView.setEmptyView( view.findViewById( R.id.empty_view ) );
		listView.setOnRefreshListener( ( com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener ) this );
		this.cards = new ArrayList();
		// A recreated view has a new list view and cards list, so the adapter is made again for them.
		adapter = null;

		ViewUtils.applyToView( view );

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The list reloads on every resume, including a return from CreditCardActivity.
		MenuFragment.selectMenuItem( R.id.menu_link_payment_methods );

		refreshCards();
	}

	private void refreshCards() {
		// Clearing before queueing the load keeps the previous entries from mixing with the new
		// response, which only appends.
		cards.clear();
		// The adapter is created once per view and kept; later refreshes only notify it, because
		// it holds the live cards list.
		if (adapter == null) {
			adapter = new PaymentCardAdapter( context, cards, finishOnSelect );
			listView.setAdapter( adapter );
		} else {
            adapter.notifyDataSetChanged();
        }

		// get cards
		CardRefreshCallback callback = new CardRefreshCallback( this );
		SerialTaskQueue.enqueue( callback );
	}

	@Override
	public final void onRefresh( com.handmark.pulltorefresh.library.PullToRefreshBase refreshView ) {
		// The last-updated label shows the time of this pull, with date and time in abbreviated
		// form.
		String label = DateUtils.formatDateTime( context, System
				.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_ALL );
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel( label );

		refreshCards();
	}

	@Override
	public void onItemClick( AdapterView parent, View view, int position, long id ) {
		// Position 0 is not a cards entry; positions from 1 map to cards[position - 1], so
		// position 3 picks the third entry.
		if (position > 0) {
			int index = position - 1;
			com.google.android.gms.common.api.k obj = ( com.google.android.gms.common.api.k ) cards.get( index );

			// A credit card either becomes the ride's card with payment type CREDIT_CARD, or opens
			// in CreditCardActivity with the card as an extra.
			if (obj instanceof CreditCard) {
				CreditCard card = ( CreditCard ) obj;
				if (finishOnSelect) {
					//Set the credit card as the selected card for request ride
					AddressFormatter.setCreditCard( card );
					AddressFormatter.setPaymentType( PaymentType.CREDIT_CARD, "RPMF1" );
					getActivity().finish();
				} else {
					Intent i = new Intent( context, CreditCardActivity.class );
					i.putExtra( "CreditCardActivity.CARD_OBJECT", card );
					startActivity( i );
				}
			} else {
				// a payment holder
				if (finishOnSelect){
					ConsoleLog.wtf( "Refreshable Payment Methods Fragment", "if did run" );
					// The holder's source payment type is recorded and the picker closes.
					AddressFormatter.setPaymentType( (( RideHolder ) obj).getSource(), "RPMF2" );
					getActivity().finish();
				} else {
					ConsoleLog.wtf( "Refreshable Payment Methods Fragment", "else did run" );
					// Outside picker mode, a non-card tap closes this screen and starts
					// HomeActivity.
					Intent intent = new Intent( context, HomeActivity.class );
					getActivity().finish();
					context.startActivity( intent );
				}


			}

		}
	}
}
