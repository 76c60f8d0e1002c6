/*
 * An Android screen that adds a new payment card or edits or deletes a stored one. onCreate wires
 * the header and delete buttons to listener objects that hold this activity. It then fills the
 * form from a CreditCard passed in the intent, if there is one. saveCard and deleteCard are static
 * and read the activity's fields, so they depend on onCreate having set context, the field views
 * and card first. Each network call is preceded by a progress dialog and handed a callback built
 * around the activity.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.core.state.AddressFormatter;
import com.actionbarsherlock.app.SherlockActivity;
import com.creditcard.validation.core.CardType;
import com.creditcard.validation.core.CardValidator;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.CreditCard;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.api.AuthRequestFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreditCardActivity extends SherlockActivity {
	/**
	 * Intent extra key for the card to edit; when the extra is absent the screen works in new-card
	 * mode.
	 */
	public static final String CARD_OBJECT = "CreditCardActivity.CARD_OBJECT";
	Context context;
	EditText cardNumberField;
	EditText monthField;
	EditText yearField;
	EditText zipField;
	EditText securityCodeField;
	/**
	 * Null means a new card is being entered; otherwise the screen updates or deletes this card by
	 * its id.
	 */
	CreditCard card;
	/**
	 * Set in onCreate from the stored expiry, and overwritten in saveCard by whatever the form
	 * holds.
	 */
	Date expirationDate;

	// Validates the form, then updates the existing card or creates a new one
	static void saveCard(CreditCardActivity activity) {
		String securityCode = UiHelper.getFieldText(activity.securityCodeField);
		String expDate = UiHelper.getFieldText(activity.monthField) + "/"
				+ UiHelper.getFieldText(activity.yearField);
		String zipCode = UiHelper.getFieldText(activity.zipField);
		try {
			SimpleDateFormat expDateInputFormat = new SimpleDateFormat("MM/yy");
			// Strict parsing makes an input such as "13/25" throw ParseException instead of
			// rolling over into the next year.
			expDateInputFormat.setLenient(false);
			activity.expirationDate = expDateInputFormat.parse(expDate);
		} catch (ParseException e) {
			UiHelper.showToast(activity.context, "Expiration date not valid");
			return;
		}
		if (activity.expirationDate == null) {
			UiHelper.showToast(activity.context, "Expiration date not valid");
		} else {
			Date now = new Date();
			// A card stays valid through the last day of its expiry month.
			Calendar endOfMonth = Calendar.getInstance();
			endOfMonth.setTime(activity.expirationDate);
			// Parsing "05/25" yields the first of May, and adding one month gives the first of
			// June, so the card is accepted until May ends.
			endOfMonth.add(Calendar.MONTH, 1);
			// Rejected when the first day of the following month is not after the current time.
			if (!endOfMonth.getTime().after(now)) {
				UiHelper.showToast(activity.context, "Expiration date not valid");
			} else if (activity.card != null) {
				// Editing path: the number field is disabled here, so the card type comes from the
				// stored code, not from the typed number.
				String cardTypeCode = activity.card.getCardType();
				// Map the stored card type code to the validator's card type
				CardType cardType;
				if (cardTypeCode != null) {
					if (cardTypeCode.equals("AE")) {
						cardType = CardType.AMEX;
					} else if (cardTypeCode.equals("DC")) {
						cardType = CardType.DISCOVER;
					} else if (cardTypeCode.equals("MC")) {
						cardType = CardType.MASTERCARD;
					} else if (cardTypeCode.equals("VS")) {
						cardType = CardType.VISA;
					} else {
						// Unknown codes map to null, which the length check below treats as a
						// three-digit code.
						cardType = null;
					}
				} else {
					cardType = null;
				}
				if (securityCode == null) {
					// Falls back to the raw field text when the helper gives null, so the length
					// check below has a string to measure.
					securityCode = activity.securityCodeField.getText().toString();
				}
				// AMEX uses four digits; every other type, including an unknown one, needs three.
				int securityCodeLength = cardType == CardType.AMEX ? 4 : 3;
				if (securityCode.length() == securityCodeLength) {
					// Only the length is checked, so any five characters pass as a zip code.
					if (zipCode.length() != 5) {
						UiHelper.showToast(activity.context, "Zip code not valid");
					} else {
						String cardId = activity.card.getCardId();
						UiHelper.showProgressDialog(activity.context, "Updating credit card...", false);
						// An update sends the card id, security code, "MM/yy" expiry and zip, but
						// never the card number.
						TransportationJsonClient.updateCreditCard(activity.context, cardId, securityCode, expDate, zipCode, new CreditCardUpdateCallback(activity));
					}
				} else {
					UiHelper.showToast(activity.context, "Security code not valid");
				}
			} else {
				String cardNumber = UiHelper.getFieldText(activity.cardNumberField);
				// New-card path: the number must pass the validator, and the expected
				// security-code length is derived from the type it detects.
				if (CardValidator.isValid(cardNumber)) {
					CardType cardType = CardValidator.getCardType(cardNumber);
					if (securityCode.length() == CardValidator.getSecurityCodeLength(cardType)) {
						if (zipCode.length() != 5) {
							UiHelper.showToast(activity.context, "Zip code not valid");
						} else {
							UiHelper.showProgressDialog(activity.context, "Creating credit card...");
							TransportationJsonClient.addCreditCard(activity.context, cardNumber, expDate, zipCode, securityCode, new CreditCardAddCallback(activity));
						}
					} else {
						UiHelper.showToast(activity.context, "Security code not valid");
					}
				} else {
					UiHelper.showToast(activity.context, "Credit card number not valid");
				}
			}
		}
	}

	/**
	 * Needs a non-null card; onCreate attaches the delete listener only in edit mode.
	 */
	static void deleteCard(CreditCardActivity activity) {
		UiHelper.showProgressDialog(activity.context, "Deleting credit card...");
		String cardId = activity.card.getCardId();
		Context context = activity.context;
		CreditCardDeleteCallback deleteCallback = new CreditCardDeleteCallback(activity);
		// The request targets the path "creditcard/" followed by the card id.
		AuthRequestFactory.createSimpleSession(context, "creditcard/" + cardId, deleteCallback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditcard);
		final Button deleteButton = (Button) findViewById(R.id.buttonDeleteCard);
		// The header is inflated without a parent and is only installed as the action bar view at
		// the end of onCreate.
		final View actionBarView = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton btnList = (ImageButton) actionBarView.findViewById(R.id.btn_list);
		deleteButton.setFocusable(true);
		deleteButton.requestFocus();
		btnList.setOnClickListener(new CreditCardCloseListener(this));

		ImageButton btnSave = (ImageButton) actionBarView.findViewById(R.id.buttonExtra); // Save Button
		// Forces the reusable header's extra button to be visible so it can act as the save
		// button.
		if (btnSave.getVisibility() == View.INVISIBLE){
			btnSave.setVisibility(View.VISIBLE);
		}
		btnSave.setImageResource(R.drawable.ico_save);
		btnSave.setOnClickListener(new CreditCardSaveListener(this));
		LinearLayout layButton = (LinearLayout) actionBarView.findViewById(R.id.layoutButton);
		layButton.setVisibility(View.VISIBLE);

		context = this;
		cardNumberField = (EditText) findViewById(R.id.text_cardnumber);
		monthField = (EditText) findViewById(R.id.text_monthexpdate);
		yearField = (EditText) findViewById(R.id.text_yearexpdate);
		securityCodeField = (EditText) findViewById(R.id.text_security);
		zipField = (EditText) findViewById(R.id.text_zip);
		// A card in the intent switches the screen into edit mode and shows the delete button.
		card = (CreditCard) getIntent().getSerializableExtra(CARD_OBJECT);
		
		if(card != null){
			String format = "MM/yy";
			SimpleDateFormat expDateInputFormat, expDateOutputFormat;
			// If the stored expiry fails to parse, the exception is caught and the month, year and
			// zip fields stay empty, while the card number has already been filled.
			try {
				deleteButton.setOnClickListener(new CreditCardDeleteClickListener(this));
				cardNumberField.setText(card.getCardNumber());
				cardNumberField.setEnabled(false);
				// Create SimpleDateFormat to read dates as "MM/yy:
				expDateInputFormat = new SimpleDateFormat(format);
				// For strict interpretation, don't allow SimpleDateFormat to modify parsed dates:
				expDateInputFormat.setLenient(false);
				// Now for expirationDate as a Date object:
				expirationDate = expDateInputFormat.parse(card.getExpDate());
				// Create SimpleDateFormat objects for month and year strings:
				expDateOutputFormat = new SimpleDateFormat("MM");
				// Add a string version of the expiration date month to the monthField:
				monthField.setText(expDateOutputFormat.format(expirationDate));
				// Do the same for the year:
				expDateOutputFormat = new SimpleDateFormat("yy");
				yearField.setText(expDateOutputFormat.format(expirationDate));

				zipField.setText(card.getZipCode());
			} catch (ParseException e) { }
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		UiHelper.setCustomActionBarView(this.getSupportActionBar(), actionBarView);
		// Runs after the content view and listeners are set up, so it reaches the whole view tree.
		ViewUtils.applyToView(getWindow().getDecorView());
	}

	@Override
	protected void onResume() {	
		super.onResume();
		// Each time the screen resumes, a new runnable holding this activity is posted to run
		// after a 100 ms delay.
		AddressFormatter.postDelayed(new CreditCardNoticeRunnable(this), 100);
	}
}
