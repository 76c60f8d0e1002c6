/*
 * Screen for entering a promo code, shown either inside HomeActivity or in another activity. Only
 * inside HomeActivity does it install the header with a menu button and keep the sliding menu.
 * PromoSubmitCallback uses a null slidingMenu to decide to return the code to the calling activity
 * instead of storing it. The submit button hands the field's text to PromoSubmitClickListener.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ui.style.ViewUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.allstate.R;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.helper.UiHelper;

import java.util.Calendar;

public class PromoCodeFragment extends BaseFragment
{

	public PromoCodeFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_promocode, null);
		context = getSherlockActivity();
		if(context instanceof HomeActivity)
		{
			slidingMenu = ((HomeActivity) context).getSlidingMenu();
			View headerView = inflater.inflate(R.layout.main_header, null);
			ImageButton btn_list =  (ImageButton)headerView.findViewById(R.id.btn_list);
			btn_list.setOnClickListener(new PromoMenuClickListener(this));
			UiHelper.setCustomActionBarView(((SherlockFragmentActivity) context).getSupportActionBar(), headerView);
		}
		promoCodeField = (EditText)view.findViewById(R.id.textPromoCode);
		((Button)view.findViewById(R.id.buttonSubmit)).setOnClickListener(new PromoSubmitClickListener(this));
		ViewUtils.applyToView(view);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MenuFragment.selectMenuItem(R.id.menu_link_promo_codes);
	}
	
	/**
	 * Supplies an optional time that PromoSubmitTask formats when shown; when it is unset, the
	 * current time is used instead.
	 */
	public final void setCalendar(Calendar calendar)
	{
		this.calendar = calendar;
	}
	
	Context context;
	Calendar calendar;
	EditText promoCodeField;
	SlidingMenu slidingMenu;
}
