/*
 * The screen starts with the email field filled from the login screen and leaves the sending to
 * ForgotPasswordSubmitListener; showResetSuccess ends the flow by swapping the progress dialog for
 * a confirmation whose OK runs ForgotPasswordDialogCancelListener.
 */
package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.UiHelper;
import com.ui.style.ViewUtils;

/**
 * Password recovery: sends a reset email to the entered address. The login screen passes the
 * email typed there as the "email" extra.
 */
public class ForgotPasswordActivity extends SherlockActivity {
    Context context;
    EditText emailField;

    /**
     * Tells the user the reset email is on its way; OK closes this screen.
     */
    void showResetSuccess() {
        // The progress dialog is closed first so it does not stay up under or over the alert.
        UiHelper.hideProgressDialog("FPA3");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Password reset");
        builder.setMessage("Check your email for the instructions to reset your password.");
        // Back and taps outside cannot dismiss the alert, so the user can leave it only through
        // OK.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), new ForgotPasswordDialogCancelListener(this));
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_forgot_password);

        View header = getLayoutInflater().inflate(R.layout.back_header, null);
        ImageButton backButton = (ImageButton) header.findViewById(R.id.btn_list);
        backButton.setOnClickListener(new ForgotPasswordCloseListener(this));

        emailField = (EditText) findViewById(R.id.forgot_email);
        // With no "email" extra, getStringExtra gives null and the field starts empty.
        emailField.setText(getIntent().getStringExtra("email"));

        Button submitButton = (Button) findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new ForgotPasswordSubmitListener(this));

        // The header was inflated without a parent and becomes the action bar's custom view here,
        // after its back button is wired.
        UiHelper.setCustomActionBarView(getSupportActionBar(), header);
        ViewUtils.applyToView(getWindow().getDecorView());
    }
}
