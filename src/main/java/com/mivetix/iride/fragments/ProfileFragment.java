/*
 * Profile screen that shows the user's first name, last name, phone and email and lets them be
 * edited in place. onCreateView inflates the form and a custom action-bar header. It wires the
 * list, edit and change-password buttons to their listeners and requests the profile.
 * ProfileLoadCallback writes the result into both the string fields and the text boxes. The
 * strings hold the last loaded or successfully updated values, and the listeners read and set the
 * editing flag directly.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.helper.UiHelper;

public class ProfileFragment extends BaseFragment
{
    public ProfileFragment()
    {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View headerView;
        View mainView = inflater.inflate(R.layout.fragment_profile, null);
        // The listeners and callbacks use this field for dialogs, toasts and intents.
        context = getSherlockActivity();
        headerView = inflater.inflate(R.layout.main_header, null);
        ImageButton listButton = (ImageButton)headerView.findViewById(R.id.btn_list);
        listButton.setOnClickListener(new ProfileMenuClickListener(this));
        ImageButton editButton = (ImageButton)headerView.findViewById(R.id.buttonExtra);
        // The shared header layout may hide this extra button; the profile screen shows it as the
        // edit button.
        if (editButton.getVisibility() == View.INVISIBLE)
        {
            editButton.setVisibility(View.VISIBLE);
        }
        editButton.setImageResource(R.drawable.ico_compose);
        editButton.setOnClickListener(new ProfileEditClickListener(this));
        headerControls = new HeaderButtonsController(this, listButton, editButton);
        ((LinearLayout)headerView.findViewById(R.id.layoutButton)).setVisibility(View.VISIBLE);
        firstNameField = (EditText)mainView.findViewById(R.id.text_firstname);
        lastNameField = (EditText)mainView.findViewById(R.id.text_lastname);
        phoneField = (EditText)mainView.findViewById(R.id.text_phone);
        emailField = (EditText)mainView.findViewById(R.id.text_email);
        ((Button)mainView.findViewById(R.id.buttonChangePassword)).setOnClickListener(new ChangePasswordClickListener(this));
        // The fields stay empty until ProfileLoadCallback fills them from this request.
        AuthRequestFactory.createCredentialSession(context, "profile", new ProfileLoadCallback(this));
        UiHelper.setCustomActionBarView(((SherlockFragmentActivity) context).getSupportActionBar(), headerView);
        ViewUtils.applyToView(mainView);
        return mainView;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        MenuFragment.selectMenuItem(R.id.menu_link_profile);
    }
	
	void setFieldsEnabled(boolean flag)
	{
		emailField.setEnabled(flag);
		firstNameField.setEnabled(flag);
		lastNameField.setEnabled(flag);
		phoneField.setEnabled(flag);
	}

	final void resetFields()
	{
		emailField.setText(email);
		firstNameField.setText(firstName);
		lastNameField.setText(lastName);
		phoneField.setText(phone);
	}

	@Override
	public final boolean handleBackKey(int keyCode)
	{
		// Back while editing discards changes by restoring the saved strings and returns true, so
		// the caller does not handle the key; in any other case it returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && editing)
		{
			resetFields();
			setFieldsEnabled(false);
			headerControls.showBrowseMode();
			editing = false;
			return true;
		} else
		{
			return false;
		}
	}
	
	@Override
	public final boolean isEditing()
	{
		return editing;
	}
	
	
	Context context;
	/**
	 * True while the fields are unlocked; read by handleBackKey and isEditing and set by the click
	 * listeners.
	 */
	boolean editing;
	String firstName;
	EditText firstNameField;
	String lastName;
	EditText lastNameField;
	String phone;
	EditText phoneField;
	String email;
	EditText emailField; 
	HeaderActions headerControls;
}
