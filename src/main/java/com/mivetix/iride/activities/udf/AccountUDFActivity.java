/*
 * Builds the user defined fields screen from the models UiHelper.getUdfs returns, with one
 * checkbox, text or spinner row per model, and holds the entered values for the rest of the
 * package. onCreate recreates the public static maps keyed by UDF id and resets
 * AppGlobals.udfValues before any row is built, so the create methods and their listeners write
 * into fresh maps. The Done button hands off to UdfValidateClickListener, which sends each value
 * to the server. Its callbacks fill validatedIds and failedIds, and once every field has replied
 * without failure the activity returns expectedResult and finishes. The back button finishes
 * without calling setResult.
 */
package com.mivetix.iride.activities.udf;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mivetix.allstate.R;
import com.mivetix.iride.config.ResourceCache;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.KeyValueStore;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.model.AttributeOption;
import com.mivetix.iride.model.StringPair;
import com.mivetix.iride.model.UdfModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @category This Class implements the User Defined Fields Screen
 * 
 */
public class AccountUDFActivity extends SherlockFragmentActivity {
	/**
	 * Text values by UDF id. createTextbox seeds an empty string for each text UDF, and the
	 * validate listener sends one update per key.
	 */
	public static HashMap<Integer,String>		textValues;
	/**
	 * Spinner values by UDF id; the validate listener sends one update for each key present.
	 */
	public static HashMap<Integer,String>		choiceValues;
	/**
	 * The validate listener logs entries found here but sends no update for them.
	 */
	public static HashMap<Integer,String>		hiddenValues;
	/**
	 * Checkbox states by UDF id, seeded in createCheckbox from the stored or default value.
	 */
	public static HashMap<Integer,Boolean>		booleanValues;
	/**
	 * Holds the view each create method returned, by UDF id: the label TextView for a checkbox,
	 * the whole row for a textbox, and the Spinner for a spinner. Display types outside the switch
	 * get no entry. The completion check compares validatedIds against this map's size.
	 */
	public static HashMap	fieldViews;
	/**
	 * Every UDF id in the order getUdfs returned them, including ids without a view; validation
	 * walks this list and waits for this many replies.
	 */
	public static List<Integer>	fieldIds;
	
	/**
	 * Filled during one validation pass: ids the server accepted, and ids it rejected.
	 */
	LinkedList<Integer> failedIds;
	LinkedList<Integer> validatedIds;
	
	private static HashMap	fieldModels;
	/**
	 * Result code passed to setResult once every field validates; it stays 0 when the intent has
	 * no extras or lacks the key.
	 */
	int expectedResult;
	/**
	 * Incremented by each error reply and reset to 0 on every Done press.
	 */
	int failureCount;
	Context context;

	static {
		new KeyValueStore();
	}

	/**
	 * Ignores value: always zeroes failureCount and returns 0.
	 */
	static int resetFailureCount(AccountUDFActivity activity, int value) {
		activity.failureCount = 0;
		return 0;
	}

	// Marks a field as invalid with a red border
	static void markInvalid(AccountUDFActivity activity, View view, int fieldId) {
		view.setBackgroundResource(R.drawable.ui_border_red);
		// Padding is set after the background because setBackgroundResource can replace the view's
		// padding with the drawable's own.
		final int padding = (int)ResourceCache.getDefaultDimension(activity, R.dimen.dim_10);
		view.setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle=this.getIntent().getExtras();
		if (bundle!=null){
			expectedResult= bundle.getInt("AccountUDFActivity.EXPECTED_RESULT");
			ConsoleLog.wtf("Account UDF Activity", "udf extras = "+bundle.toString());
		}
		// The header with its back button is inflated without a parent and installed as the action
		// bar's custom view near the end of onCreate.
		View root = LayoutInflater.from(this).inflate(R.layout.back_header, null);
		ImageButton backButton = (ImageButton) root.findViewById(R.id.btn_list);
		backButton.setOnClickListener(new UdfCloseClickListener(this));
		// Must come before the findViewById calls below and in the create methods, which look up
		// the Done button and account_udf_content.
		setContentView(R.layout.activity_account_udf);
		// Reset on each creation, so pairs left by an earlier showing of the screen are dropped.
		AppGlobals.udfValues=new LinkedList<StringPair>();
		context =this;

		// These maps are static, so recreating them here discards values held for any earlier
		// instance; they must exist before the loop below fills them.
		textValues = new HashMap<Integer,String>();
		choiceValues= new HashMap<Integer,String>();
		hiddenValues= new HashMap<Integer,String>();
		new HashMap();
		booleanValues= new HashMap<Integer,Boolean>();
		fieldModels= new HashMap();
		fieldIds= new LinkedList<Integer>();
		fieldViews=new HashMap();
		
		Button doneButton = (Button) findViewById(R.id.account_button_ok);
		doneButton.setOnClickListener(new UdfValidateClickListener(this));
		
		// With no UDFs only the Done button remains; pressing it sends no requests, so no reply
		// ever finishes the screen.
		UdfModel[] udfs = UiHelper.getUdfs();
		if (udfs != null && udfs.length > 0){

			for (UdfModel udf : udfs) {
				fieldIds.add(udf.getId());
				fieldModels.put(udf.getId(), udf);
				//create UI elements for the udf
				switch (UdfTypeOrdinalMap.ordinals[udf.getDisplayTypeId()-1]) {
					case 1:
						fieldViews.put(udf.getId(), createCheckbox(udf));
						break;
					case 2:
						fieldViews.put(udf.getId(), createTextbox(udf));
						break;
					case 3:
						fieldViews.put(udf.getId(), createSpinner(udf));
						break;
				}
			}
		}

		UiHelper.setCustomActionBarView(getSupportActionBar(), root);
		com.norbsoft.typefacehelper.TypefaceHelper.typeface((ViewGroup)getWindow().getDecorView());
		
	}
	/**
	 * Padding follows the background so the drawable's own padding does not replace it.
	 */
	final void styleField(EditText editText, int drawable) {
		editText.setBackgroundResource(drawable);

		final int padding = (int)ResourceCache.getDefaultDimension(this, R.dimen.dim_10);
		editText.setPadding(padding, padding, padding, padding);
	}
	/**
	 * Builds a header label over an EditText for one text UDF. The udfValues pair and the empty
	 * textValues placeholder are always recorded. A null or empty label returns the row early,
	 * with no watcher and no default or stored value, and that row is never added to the screen.
	 */
	final View createTextbox(final UdfModel udf) {
		final EditText field=  new EditText(this);
		String labelText = udf.getLabel();
		LinearLayout thisRow = new LinearLayout(this);
		thisRow.setOrientation(LinearLayout.VERTICAL);
		thisRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView label= new TextView(this);label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		label.setBackgroundColor(getResources().getColor(R.color.gt_header_background_color));
		label.setTextColor(getResources().getColor(R.color.gt_header_text_color));
		
		field.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		field.setId(udf.getId());
		field.setTextColor(getResources().getColor(R.color.gt_primary_text_color));
		styleField(field, R.drawable.gt_border);
		
		if (AppGlobals.udfValues==null){
			AppGlobals.udfValues=new LinkedList<StringPair>();
		}
		// Any pair equal to this one is removed before adding, so rebuilding a field leaves one
		// copy.
		StringPair sp= new StringPair("", field.getId()+"");
		if(AppGlobals.udfValues.contains(sp)){
			AppGlobals.udfValues.remove(sp);
		}
		AppGlobals.udfValues.add(sp);
		
		//add placeholders
		textValues.put(udf.getId(), "");
		
		if (labelText==null||labelText.isEmpty()){
			return thisRow;
		}
		
		label.setText("  " + labelText);
		field.setHint(labelText);
		
		ConsoleLog.wtf("Account UDF Activity", "ET REGEX = "+udf.getAttributeRule().getRegularExpression());
		
		// Registered before the default and stored values are set, so those setText calls also
		// reach the watcher.
		field.addTextChangedListener(new UdfTextWatcher(this, field, udf.getId(), udf));
		
		if (com.utils.text.format.FormatUtils.isNotEmpty(udf.getDefaultValue())){
			System.out.println("UDF getmDefaultValue:");
			field.setText(udf.getDefaultValue());
		}
		
		// A stored value replaces the default in the field, and so in textValues; a read-only UDF
		// also keeps it from being edited.
		if (com.utils.text.format.FormatUtils.isNotEmpty(udf.getValue())){
			System.out.println("UDF getmValue:"+udf.getValue()+" / "+udf.isReadonly()+" / "+udf.isHidden());
			field.setText(udf.getValue());
			if (udf.isReadonly()){
				field.setFocusable(false);
			}
			// Read-only and hidden flags take effect only when a stored value exists; a hidden UDF
			// with just a default stays visible.
			if (udf.isHidden()){
				field.setVisibility(TextView.GONE);
			}
		}

		LinearLayout container=(LinearLayout)findViewById(R.id.account_udf_content);
		thisRow.addView(label,0);
		thisRow.addView(field,1);
		container.addView(thisRow);
		
		return thisRow;
	}
	/**
	 * Returns false for an empty field, and also, through the caught NullPointerException, when et
	 * or its text is null.
	 */
	static boolean hasText(EditText et){
		boolean good=false;
		try{
			if (et.getText().length()>0)good=true;
		}catch (NullPointerException npe){
		}
		return good;
	}
	/**
	 * Adds a header with the label in header colors, then a row with the label on the left and an
	 * image serving as the checkbox on the right. Returns the label TextView, which becomes the
	 * fieldViews entry the failure shake plays on.
	 */
	private View createCheckbox(final UdfModel udf) {
		ConsoleLog.wtf("Account UDF Activity", "model="+udf.toString());
		String labelText = udf.getLabel();

		final LinearLayout labelContainer=new LinearLayout(this);
		RelativeLayout thisRow = new RelativeLayout(this);
		thisRow.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		labelContainer.setOrientation(LinearLayout.HORIZONTAL);
		labelContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		final TextView label= new TextView(this);
		final TextView tv= new TextView(this);
		tv.setBackgroundColor(getResources().getColor(R.color.gt_header_background_color));
		tv.setTextColor(getResources().getColor(R.color.gt_header_text_color));
		tv.setText("  "+labelText);
		
		label.setTextColor(getResources().getColor(R.color.gt_primary_text_color));
		RelativeLayout.LayoutParams labelLayoutParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		label.setText(labelText);
		label.setTextSize(18f);
		
		label.setPadding(20, 0, 30, 0);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setMaxLines(3);

		final ImageView cb= new ImageView(this);
		cb.setImageDrawable(getResources().getDrawable(R.drawable.cb_hover_white));
		cb.setColorFilter(getResources().getColor(R.color.gt_header_background_color));
		if (booleanValues.containsKey(udf.getId())){
			booleanValues.remove(udf.getId());
		}
		// A stored "0" starts unchecked and a stored "1" checked. Without either, any default that
		// contains "false", in any letter case, starts unchecked; every other default, including an
		// empty one, starts checked. A null default throws.
		if ("0".equals(udf.getValue()) || !"1".equals(udf.getValue()) && udf.getDefaultValue().toLowerCase().contains("false")){
			booleanValues.put(udf.getId(),false);
			if (AppGlobals.udfValues==null){
				AppGlobals.udfValues=new LinkedList<StringPair>();
			}
			// The pair records the starting state as the string "false" or "true", the same
			// strings the validate listener later sends for this id.
			StringPair sp = new StringPair("false", udf.getId()+"");
			if(AppGlobals.udfValues.contains(sp)){
				AppGlobals.udfValues.remove(sp);
			}
			AppGlobals.udfValues.add(sp);
			cb.setImageDrawable(getResources().getDrawable(R.drawable.cb_hover_white));
			cb.setColorFilter(getResources().getColor(R.color.gt_header_background_color));
		}
		else{
			booleanValues.put(udf.getId(),true);
			if (AppGlobals.udfValues==null){
				AppGlobals.udfValues=new LinkedList<StringPair>();
			}
			StringPair sp = new StringPair("true", udf.getId()+"");
			if(AppGlobals.udfValues.contains(sp)){
				AppGlobals.udfValues.remove(sp);	
			}
			AppGlobals.udfValues.add(sp);
			cb.setImageDrawable(getResources().getDrawable(R.drawable.cb_checked_white));
			cb.setColorFilter(getResources().getColor(R.color.gt_header_background_color));
		}
		cb.setOnTouchListener(new UdfCheckboxTouchListener(this,udf.getId(),cb));
		
		RelativeLayout.LayoutParams cbLayoutParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cbLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		LinearLayout parentContainer=(LinearLayout)findViewById(R.id.account_udf_content);
		thisRow.addView(label,labelLayoutParams);
		thisRow.addView(cb,cbLayoutParams);
		// The header and row go straight into the container, unlike text and spinner rows, which
		// wrap label and field in one LinearLayout.
		parentContainer.addView(tv);
		parentContainer.addView(thisRow);
		
		return label;
	}
	/**
	 * Builds a labelled Spinner listing only options whose value is non-empty and that are both
	 * displayed and valid. For example, options A (shown, valid), an empty value and B (hidden)
	 * give the single choice A.
	 */
	private View createSpinner(UdfModel udf) {
		LinearLayout thisRow = new LinearLayout(this);
		thisRow.setOrientation(LinearLayout.VERTICAL);
		thisRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView label= new TextView(this);label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		label.setTextColor(getResources().getColor(R.color.gt_primary_text_color));
		String labelText = udf.getLabel();
		label.setText("  "+labelText);
		label.setBackgroundColor(getResources().getColor(R.color.gt_header_background_color));
		label.setTextColor(getResources().getColor(R.color.gt_header_text_color));
		
		Spinner spinner =  new Spinner(this);
		spinner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		System.out.println();
		spinner.setId(udf.getId());
		AttributeOption[] options = udf.getAttributeRule().getOptions();
		LinkedList<String> allows= new LinkedList<String>();
		for (AttributeOption opt : options){
			if (com.utils.text.format.FormatUtils.isNotEmpty(opt.getValue())){
				if (opt.isDisplayed()&&opt.isValid()){
					allows.add(opt.getValue());
				}
			}
		}
		String[] choices =new String[allows.size()];
		// With no allowed option the spinner is still added, but empty, with no adapter or
		// selection listener.
		if (allows.size()>0){
			for (int i=0;i<allows.size();i++){
				choices[i]=allows.get(i);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,choices);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);spinner.setPrompt(udf.getLabel());
			spinner.setOnItemSelectedListener(new UdfSpinnerSelectionListener(this,spinner.getId(),choices));
			for (int i=0;i<choices.length;i++){
				// The option equal to the stored value, or without one the default value, is
				// selected; with equal options, the last.
				if (choices[i].equals(com.utils.text.format.FormatUtils.isNotEmpty(udf.getValue()) ? udf.getValue() : udf.getDefaultValue())){
					spinner.setSelection(i);
				}
			}
		}
		
		LinearLayout container=(LinearLayout)findViewById(R.id.account_udf_content);
		thisRow.addView(label,0);
		thisRow.addView(spinner,1);
		container.addView(thisRow);
		return spinner;
	}
	
	/**
	 * Counts replies, success or error, for the current Done press; the validate listener resets
	 * it to 0.
	 */
	int pendingCount=0;
	
	
}
