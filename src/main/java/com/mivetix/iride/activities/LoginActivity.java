package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.TransportationJsonClient;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;
import com.ui.style.ViewUtils;

/**
 * Email and password sign-in. The accounts of the user are looked up first; after one is chosen
 * the login runs and opens the home screen.
 */
public class LoginActivity extends SherlockActivity {
    /**
     * This activity itself, set in onCreate; multiLogin gets it as its context.
     */
    Context context;
    /**
     * Bound in onCreate; login() reads both fields, so it cannot run any earlier.
     */
    EditText emailField;
    EditText passwordField;

    /**
     * The credentials of the last attempt, read by LoginResponseHandler when it logs in.
     */
    String username;
    String password;

    /**
     * Looks up the accounts for the entered credentials. No progress dialog is shown here: the
     * login that follows opens its own, and it would not open over another one.
     */
    void login() {
        username = UiHelper.getFieldText(emailField);
        // Read as typed, not through getFieldText like the e-mail.
        password = passwordField.getText().toString();
        UiHelper.hideKeyboard(this);
        // Both credentials are stored above before the request starts, so LoginResponseHandler
        // reads this attempt's values.
        TransportationJsonClient.multiLogin(context, username, password, new LoginResponseHandler(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any listener is attached, so every path into login() finds it.
        context = this;
        setContentView(R.layout.activity_login);

        View header = getLayoutInflater().inflate(R.layout.back_header, null);
        ImageButton backButton = (ImageButton) header.findViewById(R.id.btn_list);
        backButton.setOnClickListener(new LoginCloseListener(this));

        emailField = (EditText) findViewById(R.id.login_email);
        passwordField = (EditText) findViewById(R.id.login_password);
        // The e-mail that log out keeps.
        emailField.setText(new UserPreferences(this).getEmail());
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

        Button loginButton = (Button) findViewById(R.id.button_login);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));

        Button forgotButton = (Button) findViewById(R.id.button_forgot_password);
        forgotButton.setOnClickListener(new LoginForgotPasswordClickListener(this));

        UiHelper.setCustomActionBarView(getSupportActionBar(), header);
        ViewUtils.applyToView(getWindow().getDecorView());
    }
}
