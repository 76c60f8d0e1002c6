package com.mivetix.iride.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.app.core.state.AddressFormatter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationSettingsStates;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.BetterLocationManager;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.config.FeatureFlags;
import com.mivetix.iride.helper.ConsoleLog;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.helper.UserPreferences;
import com.ui.style.ViewUtils;

/**
 * The activity that shows the initial selection screen and allows the rider
 * to use the app or to sign in for future use.
 */
public class WelcomeActivity extends SherlockActivity
{
    /**
     * Set to this in onCreate and used by the static helpers.
     */
    Context context;
    Button registerButton;
    Button loginButton;
    LinearLayout headerLayout;

    /**
     * 0 means the controls have not faded in yet; fadeInControls sets it to 1 and
     * StartDelayRunnable resets it 10 seconds later.
     */
    int fadeStep = 0;

    /**
     * Always resets the step to 0 and returns 0, whatever step is passed in.
     */
    static int resetFadeStep( WelcomeActivity activity, int step )
    {
        activity.fadeStep = 0;
        return 0;
    }

    /**
     * Fades in the header and the buttons if that has not happened yet.
     */
    static void fadeInControls( WelcomeActivity activity )
    {
        // Guards against a second fade; both the resume timer and login completion can call this.
        if ( activity.loginButton.getVisibility() == View.INVISIBLE && activity.fadeStep == 0 )
        {
            ConsoleLog.wtf( "WelcomeActivity", "fade didnt happen yet...making it happen!" );

            activity.fadeStep++;

            activity.headerLayout.setVisibility( View.VISIBLE );
            activity.headerLayout.startAnimation( AnimationUtils.loadAnimation( activity.context, R.anim.fade_in_slow ) );

            activity.loginButton.setVisibility( View.VISIBLE );
            activity.loginButton.setClickable( true );
            activity.loginButton.startAnimation( AnimationUtils.loadAnimation( activity.context, R.anim.fade_in_slow ) );

            if (FeatureFlags.isRegisterButtonShown(activity))
            {
                activity.registerButton.setVisibility( View.VISIBLE );
                activity.registerButton.setClickable( true );
                activity.registerButton.startAnimation( AnimationUtils.loadAnimation( activity.context, R.anim.fade_in_slow ) );
            }

            // After 10 seconds the step returns to 0, so a later onResume hides the controls and
            // fades them in again.
            new Handler().postDelayed( new StartDelayRunnable( activity ), 10000L );
        }
    }

    /**
     * Sets up the welcome screen.
     */
    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );

        context = this;

        setContentView( R.layout.activity_welcome );

        headerLayout = (LinearLayout) findViewById( R.id.header );
        loginButton = (Button) findViewById( R.id.button_login );

        fadeStep = 0;

        // Register button fields are only set up when the flag is on; registerButton stays null
        // otherwise.
        if (FeatureFlags.isRegisterButtonShown(this))
        {
            findViewById( R.id.left_offset ).setVisibility( View.GONE );
            findViewById( R.id.right_offset ).setVisibility( View.GONE );

            registerButton = (Button) findViewById( R.id.button_register );
            registerButton.setOnClickListener( new RegisterClickListener( this ) );
        }

        ConsoleLog.wtf( "WelcomeActivity", "screen density = " + context.getResources().getDisplayMetrics().density );

        // Hide everything until the fade in
        headerLayout.setVisibility(View.INVISIBLE);

        if (registerButton != null && registerButton.getVisibility() == View.VISIBLE)
            registerButton.setVisibility(View.INVISIBLE);

        loginButton.setVisibility( View.INVISIBLE );

        headerLayout.setVisibility( View.INVISIBLE );

        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean playServicesInstalled;

        // Without Play Services, location setup and auto-login are skipped; the error dialog
        // closes the activity when dismissed.
        if ( result != ConnectionResult.SUCCESS )
        {
            Dialog dg = GooglePlayServicesUtil.getErrorDialog(result, this, 1);

            if ( dg != null )
            {
                dg.setOnDismissListener(new FinishOnDismissListener( this ));
                dg.show();
            }
            else
            {
                UiHelper.showMessage(this, "Something went wrong. Please make sure that you have the Play Store installed and that you are connected to the internet. Contact developer with details if this persists.");
            }

            playServicesInstalled = false;
        }
        else
        {
            playServicesInstalled = true;
        }

        // Only continue if Play Services are available
        if ( playServicesInstalled ) {
            new BetterLocationManager( context, true);

            UserPreferences userSession = new UserPreferences( this );

        // If we have an active session attempt to load it in
            if (userSession.isLoggedIn()) {
                String email = userSession.getEmail();
                String password = userSession.getPassword();

                // Saved credentials log in again at once; the fade runs when that finishes.
                AuthResult.loginWithProgress(context, email, password, new FadeCompleteRunnable(this));
            }
        }

        loginButton.setOnClickListener( new LoginClickListener( this ) );

        ViewUtils.applyToView( getWindow().getDecorView() );
        ViewUtils.applyToActivity( this );
    }

    /**
     * Hides the controls until they fade in; if the user is not logged in,
     * shows them after 1.5 seconds.
     */
    @Override
    protected void onResume()
    {
        UserPreferences userSession = new UserPreferences( this );

        // if this is the first introduction don't show anything so
        // that we can do the fading
        if ( fadeStep == 0 )
        {
            headerLayout.setVisibility( View.INVISIBLE );

            loginButton.setVisibility( View.INVISIBLE );

            if (FeatureFlags.isRegisterButtonShown(this))
            {
                // Relies on the flag giving the same answer as in onCreate; if it were off there,
                // registerButton would be null.
                registerButton.setVisibility( View.INVISIBLE );
            }
        }

        // Not logged in: do the fade on this page.
        if ( !userSession.isLoggedIn() )
        {
            // Only riders who are not logged in get the delayed fade; logged-in riders wait for
            // the login to finish.
            AddressFormatter.postDelayed(new ResumeFadeRunnable( this ), 1500L);
        }

        super.onResume();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Reads the result of the location settings prompt; requestCode and resultCode are not
        // checked.
        LocationSettingsStates.fromIntent( data );
    }
}
