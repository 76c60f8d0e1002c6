/*
 * Builds the registration form and checks it before sending an account request. onCreate sets the
 * layout and a back header, stores the activity in the context field, and shows or hides the
 * registration-code field according to a feature flag. It then attaches listener objects, each
 * built from this activity, to the header button, the confirmation field's editor action and the
 * register button. attemptRegistration reads every field and writes a message into each field's
 * error view or clears it. Only when all checks pass does it show a progress dialog and call one
 * of two client methods, chosen by the same flag.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.ui.style.ViewUtils;
import com.utils.text.format.FormatUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.helper.UiHelper;

public class RegisterActivity extends SherlockActivity {
	private Button registerButton;
	/**
	 * Set to this activity in onCreate. attemptRegistration reads it for the flag checks, the
	 * progress dialog and the client calls, so onCreate must have run first.
	 */
	Context context;

	// Validates the form, shows the field errors and submits the
	// registration when every field passes.
	static void attemptRegistration(RegisterActivity activity) {
		// Views are looked up on every call, so the layout set in onCreate must already be in
		// place.
		EditText email = (EditText) activity.findViewById(R.id.reg_email);
		EditText firstName = (EditText) activity.findViewById(R.id.reg_firstname);
		EditText lastName = (EditText) activity.findViewById(R.id.reg_lastname);
		EditText phoneNumber = (EditText) activity.findViewById(R.id.reg_phonenumber);
		EditText password = (EditText) activity.findViewById(R.id.reg_password);
		EditText passwordConfirm = (EditText) activity.findViewById(R.id.reg_passwordConfirm);
		EditText registrationCode = (EditText) activity.findViewById(R.id.reg_registrationCode);

		// A failed check does not stop the later checks, so every error label is refreshed in one
		// pass. Any single failure blocks submission.
		boolean isValid = true;

		// Only empty text fails. A name of just spaces has a length above zero and passes.
		if (firstName.getText().toString().length() <= 0) {
			((TextView) activity.findViewById(R.id.err_firstname))
					.setText(activity.getString(R.string.first_name_is_required));
			isValid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_firstname)).setText("");
		}

		if (lastName.getText().toString().length() <= 0) {
			((TextView) activity.findViewById(R.id.err_lastname))
					.setText(activity.getString(R.string.last_name_is_required));
			isValid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_lastname)).setText("");
		}

		// Only the length is checked, not the characters. "555-123" has 7 characters and fails,
		// while "(555) 123-4567" has 14 and passes.
		if (phoneNumber.getText().toString().length() < 10) {
			((TextView) activity.findViewById(R.id.err_phonenumber))
					.setText(activity.getString(R.string.phone_is_invalid));
			isValid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_phonenumber)).setText("");
		}

		// A failure always shows the not-long-enough message, whatever rule in
		// UiHelper.isValidPassword rejected the text.
		if (!UiHelper.isValidPassword(password.getText().toString())) {
			((TextView) activity.findViewById(R.id.err_password))
					.setText(activity.getString(R.string.password_not_long_enough));
			isValid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_password)).setText("");
		}

		// Exact, case-sensitive comparison. An empty password and an empty confirmation count as
		// matching here; emptiness is left to isValidPassword.
		if (password.getText().toString()
				.compareTo(passwordConfirm.getText().toString()) != 0) {
			((TextView) activity.findViewById(R.id.err_passwordConfirm))
					.setText(activity.getString(R.string.passwords_do_not_match));
			isValid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_passwordConfirm)).setText("");
		}

		if (!UiHelper.isValidPassword(password.getText().toString())) {
			((TextView) activity.findViewById(R.id.err_password))
					.setText(activity.getString(R.string.password_not_long_enough));
			isValid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_password)).setText("");
		}

		if (!UiHelper.isValidEmail(email.getText().toString())) {
			((TextView) activity.findViewById(R.id.err_email))
					.setText(activity.getString(R.string.email_is_not_valid));
			isValid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_email)).setText("");
		}

		// The error view has three states. It is VISIBLE with a message when the code field is on
		// and the code is invalid, INVISIBLE (keeping its space) when on and valid, and GONE when
		// the flag is off.
		TextView registrationCodeError = (TextView) activity.findViewById(R.id.err_registrationCode);
		if (FeatureFlags.isRegistrationCodeFieldShown(activity.context)) {
			if (!FormatUtils.isRegistrationCodeValid(registrationCode.getText().toString())) {
				registrationCodeError.setVisibility(View.VISIBLE);
				registrationCodeError.setText("Registration Code Invalid");
				isValid = false;
			} else {
				registrationCodeError.setVisibility(View.INVISIBLE);
			}
		} else {
			registrationCodeError.setVisibility(View.GONE);
		}
		// This overrides the branch above. If the code input itself is not visible, its error view
		// is hidden even after a failed check, but isValid keeps whatever value the check gave it.
		if (registrationCode.getVisibility() != View.VISIBLE) {
			registrationCodeError.setVisibility(View.GONE);
		}

		if (isValid) {
			UiHelper.showProgressDialog(activity.context, "Registering...", false);
			// The request values come from UiHelper.getFieldText, while the checks above read
			// getText().toString() directly.
			String firstNameText = UiHelper.getFieldText(firstName);
			String lastNameText = UiHelper.getFieldText(lastName);
			String phoneText = UiHelper.getFieldText(phoneNumber);
			String emailText = UiHelper.getFieldText(email);
			String passwordText = UiHelper.getFieldText(password);
			// The flag is read again here. When it is off, the account is created without a code.
			// When it is on, the code text is sent too, and the callback also receives the code
			// field.
			if (!FeatureFlags.isRegistrationCodeFieldShown(activity.context)) {
				TransportationJsonClient.createAccount(activity.context, firstNameText, lastNameText,
						phoneText, emailText, passwordText,
						new RegistrationCodeCallback(activity, emailText, passwordText,
								registrationCodeError));
			} else if (FormatUtils.isRegistrationCodeValid(registrationCode.getText().toString())) {
				TransportationJsonClient.createAccountWithCode(activity.context, firstNameText,
						lastNameText, phoneText, emailText, passwordText,
						registrationCode.getText().toString(),
						new AccountLookupCallback(activity, emailText,
								passwordText, registrationCode,
								registrationCodeError));
			} else {
				UiHelper.showMessage(activity.context, "Registration Code Required");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any of the findViewById calls below.
		setContentView(R.layout.activity_register);
		

		// The header is inflated with no parent. It becomes the action bar's custom view near the
		// end of onCreate.
		View headerView = getLayoutInflater().inflate(R.layout.back_header,
				null);
		ImageButton itemListBtn = (ImageButton) headerView
				.findViewById(R.id.btn_list);
		itemListBtn
				.setOnClickListener(new RegisterFinishListener(this));


		context = this;

		registerButton = (Button) findViewById(R.id.btnRegister);

		// Editor actions on the confirmation field get their own listener, built from this
		// activity.
		EditText pwdConfirm = (EditText) findViewById(R.id.reg_passwordConfirm);
		pwdConfirm
				.setOnEditorActionListener(new RegisterEditorActionListener(this));

		// registrationCodeLabel is the code's error view. Its starting visibilities match the ones
		// attemptRegistration sets for the same flag value.
		final TextView registrationCodeLabel = (TextView) findViewById(R.id.err_registrationCode);
		final EditText registrationCodeEditText = (EditText) findViewById(R.id.reg_registrationCode);
		if (FeatureFlags.isRegistrationCodeFieldShown(context)) {
			registrationCodeEditText.setVisibility(View.VISIBLE);
			registrationCodeLabel.setVisibility(View.INVISIBLE);
		} else {
			registrationCodeEditText.setVisibility(View.GONE);
			registrationCodeLabel.setVisibility(View.GONE);
		}

		registerButton.setOnClickListener(new RegisterSubmitListener(this));

		UiHelper.setCustomActionBarView(getSupportActionBar(), headerView);
		ViewUtils.applyToView(getWindow().getDecorView());
	}

	/**
	 * Only the home item is handled: it finishes the activity and reports the event as consumed.
	 * Any other item returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}
}
