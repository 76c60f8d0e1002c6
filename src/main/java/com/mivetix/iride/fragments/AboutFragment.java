/*
 * Builds the about screen: it inflates the body layout and a header whose list button toggles the
 * side menu, reads a dispatch phone and email through AddressFormatter, and hooks the call, email
 * and legal rows to listeners that each get this fragment. The context field is set before those
 * reads, and the listeners and sendEmail's error toast use it too.
 */
package com.mivetix.iride.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.core.state.AddressFormatter;
import com.utils.text.format.FormatUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.application.IRideApplication;
import com.mivetix.iride.helper.UiHelper;
import com.ui.style.ViewUtils;

public class AboutFragment extends BaseFragment {

	/**
	 * Set in onCreateView, and null until it runs; phone decides whether the call row is shown at
	 * all.
	 */
	String phone, email;
    Context context;

	// Opens a mail chooser; the body text is never attached
	static void sendEmail(AboutFragment fragment, String address, String subject, String text) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			if (address != null) {
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
			}
			if (subject != null) {
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			if (0 != 0) {
				intent.putExtra(Intent.EXTRA_TEXT, (String) null);
			}
			// Starting the activity can throw ActivityNotFoundException; the catch turns that into
			// a toast on the fragment's context instead of a crash.
			fragment.startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (ActivityNotFoundException e) {
			UiHelper.showToast(fragment.context, "Can not find email client");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		View fragmentView = inflater.inflate(R.layout.fragment_about, null);
		
		context = getActivity();
		
		View header = inflater.inflate(R.layout.main_header, null);
        final ImageButton rightMenu = (ImageButton) header.findViewById(R.id.btn_list);
        rightMenu.setOnClickListener(new MenuClickListener(this));

		// getActivity() is null when the fragment is detached; the application context then stands
		// in so the two AddressFormatter reads below still get a context.
		if (context == null) {
			context = IRideApplication.getAppContext();
		}
		
		email = AddressFormatter.getDispatchEmail(context);
		phone = AddressFormatter.getDispatchPhone(context);
		
		LinearLayout phoneNumberButton = (LinearLayout) fragmentView.findViewById(R.id.buttonCallDispatch);
		// An empty or missing phone hides the call row with GONE, which keeps no space for it; the
		// email row is wired either way.
		if(FormatUtils.isNotEmpty(phone)){
			phoneNumberButton.setOnClickListener(new CallClickListener(this));
		} else {
			phoneNumberButton.setVisibility(View.GONE);
		}
		
		LinearLayout buttonEmail = (LinearLayout)fragmentView.findViewById(R.id.buttonEmailDispatch);
        buttonEmail.setOnClickListener(new SupportClickListener(this));
        
        LinearLayout legalButton = (LinearLayout)fragmentView.findViewById(R.id.buttonLegal);
        legalButton.setOnClickListener(new LegalClickListener(this));
		
		UiHelper.setCustomActionBarView(getSherlockActivity().getSupportActionBar(), header);
		ViewUtils.applyToView(fragmentView);
		
		return fragmentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen marks its menu entry again.
		MenuFragment.selectMenuItem(R.id.menu_link_about);
	}

}
