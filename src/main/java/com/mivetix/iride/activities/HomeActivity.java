package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.allstate.R;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.api.ResponseListener;
import com.mivetix.iride.api.service.BlackoutDatesService;
import com.mivetix.iride.fragments.BaseFragment;
import com.mivetix.iride.fragments.MenuFragment;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.SerialTaskQueue;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.net.lookup.RideRequestService;
import com.ui.style.ViewUtils;

/**
 * The main screen after login. The left sliding menu (MenuFragment) picks the fragment shown in
 * R.id.content_frame; the shown fragment may put its own panel in the secondary (right) menu.
 */
public class HomeActivity extends SherlockFragmentActivity {

    /**
     * The running home screen, used as a context by code that has no fragment at hand.
     */
    public static HomeActivity instance;

    /**
     * Set to this in onCreate and read by the helper callbacks.
     */
    Context context;

    /**
     * The sliding menu around the content; getSlidingMenu returns it to the fragments.
     */
    SlidingMenu drawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each onCreate replaces it, so it points at the newest home screen.
        instance = this;
        context = this;
        // Dialogs built on AppGlobals.appContext (active ride alerts, socket callbacks) need an
        // Activity, not the application context.
        AppGlobals.appContext = this;

        setContentView(R.layout.activity_home);

        // Shown until the first fragment puts up its own header.
        View header = getLayoutInflater().inflate(R.layout.main_header, null);
        ImageButton menuButton = (ImageButton) header.findViewById(R.id.btn_list);
        // The header's menu button works the sliding menu built below.
        menuButton.setOnClickListener(new HomeDrawerClickListener(this));
        UiHelper.setCustomActionBarView(getSupportActionBar(), header);

        // Left menu only, opened by a swipe anywhere; NewRideFragment changes both while it is
        // shown and puts these values back when its view goes.
        drawer = new SlidingMenu(this);
        drawer.setMode(SlidingMenu.LEFT);
        drawer.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        drawer.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        drawer.setMenu(R.layout.menu_frame);
        // Plain commit works here because onCreate runs before any state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();

        // Keeps the stored name and phone in step with the server profile.
        AuthRequestFactory.createCredentialSession(this, "profile", new ProfileSaveResponseHandler(this, this));
        // The rider's frequent addresses become the address screen's recent addresses (JsonResponseHandler keeps them).
        AuthRequestFactory.createCredentialSession(this, "frequentaddresses", new ResponseListener() { });
        // An active ride found here reopens the ride socket.
        RideRequestService.checkActiveJob(this, new HomeSessionListener(this, this));

        // NewRideFragment is the first screen, shown after the config read whatever its outcome.
        openAfterConfig(NewRideFragment.class);

        ViewUtils.applyToView(getWindow().getDecorView());
    }

    /**
     * Back on screen from another activity: reads the config again if the last read is more than
     * a minute old, then checks for an active ride.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Queued before the check below, so the active-ride check comes after the config read.
        SerialTaskQueue.enqueue(new ConfigLoader(this, this));
        SerialTaskQueue.enqueue(done -> {
            // Closes ConfigLoader's "Reading config...", and a "Detecting airport..." left up over a
            // screen that the rider left with back; an airport check still waiting for its answer stays.
            UiHelper.hidePlainProgressDialog("HA7");
            RideRequestService.checkActiveJob(this, new HomeSessionListener(this, this));
            // done.next is called last, after the active-ride check has started.
            done.next();
        });
    }

    /**
     * Reads the config, then shows the screen of the given fragment class whether or not the
     * read succeeded.
     */
    void openAfterConfig(Class target) {
        // navigateTo closes this dialog once the config read answers.
        UiHelper.showProgressDialog(this, "Reading config...", false);
        BlackoutDatesService.fetch(this, new HomeConfigCallback(this, target));
    }

    /**
     * Closes the config dialog and shows a new fragment of the given class.
     */
    void navigateTo(Class target) {
        UiHelper.hideProgressDialog("HA3");
        // target must be a class that BaseFragment.createInstance accepts.
        BaseFragment fragment = BaseFragment.createInstance(target);
        // The ride screen is kept where the location and availability callbacks look for it.
        if (fragment instanceof NewRideFragment) {
            // For any other class, AppGlobals.newRideFragment keeps its previous value.
            AppGlobals.newRideFragment = (NewRideFragment) fragment;
        }
        showFragment(fragment);
    }

    public SlidingMenu getSlidingMenu() {
        return drawer;
    }

    /**
     * Shows the fragment in the content frame in place of the current one and closes the menu.
     */
    public void showFragment(Fragment fragment) {
        // Network callbacks call this, also after the state is saved; losing the switch then is
        // better than a crash.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        // Closes whichever menu is open, so the new fragment is in view.
        drawer.showContent();
    }

    /**
     * Like showFragment, but the back key returns to the current fragment.
     */
    public void pushFragment(Fragment fragment) {
        // An unnamed back stack entry, so back pops to the fragment that was replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commitAllowingStateLoss();
        drawer.showContent();
    }

    /**
     * The shown fragment gets the key first (a profile in edit mode cancels the edit); then back
     * closes an open menu.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Only BaseFragment subclasses see the key; a true return stops handling here.
        if (current instanceof BaseFragment && ((BaseFragment) current).handleBackKey(keyCode)) {
            return true;
        }
        // Only the back key closes the menu, and only while a menu is showing; any other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawer.isMenuShowing()) {
            drawer.showContent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
