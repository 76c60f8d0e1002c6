/*
 * A view with Ride Now and Ride Later slots and an error message, each inside a ResizeWrapper.
 * setControlEnabled, disableWithMessage, enableRideNow and disableRideNow wrap their visual
 * changes in a RunWhenUnlockedTask and post it, so the changes wait while an animation holds the
 * lock. An animation locks the control by setting animationThread, and PendingActionRunnable later
 * clears it and runs pendingAction. disableRideLater instead changes the layout at once.
 */
package com.mivetix.iride.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.core.state.AddressFormatter;
import com.utils.text.format.FormatUtils;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.helper.ConsoleLog;
import com.renlalix.wrappers.ResizeWrapper;

/**
 * Control with "Ride Now"/"Ride Later" buttons and an error message.
 */
public class ReservationControl extends FrameLayout {

    boolean bothSlotsShown;
    
    /**
     * Non-null while an animation runs; isLocked reports only this field.
     */
    Thread animationThread;
    /**
     * Holds at most one action waiting for the running animation to end; PendingActionRunnable
     * runs it and clears it.
     */
    Runnable pendingAction;
    
    int margin;
    /**
     * The position data is filled later by layout tasks. The state is 0 with both slots shown, 1 with
     * one slot and 2 with the error message; the animations read and set it.
     */
    Bounds leftSlot, rightSlot, errorArea;
    int controlWidth, controlHeight, state;
    
    // The root view of the control
    private View rootView;
    
    // declaring the button object
    private Button rideNowButton, rideLaterButton;
    /**
     * Wrappers around each button and the error text; sizing, margins and fading are applied to
     * these wrappers.
     */
    ResizeWrapper rideNowWrapper, rideLaterWrapper, errorWrapper;
    TextView errorText;
    /**
     * Cleared by disableRideLater, which also hides that slot.
     */
    boolean rideLaterEnabled = true;
    /**
     * Tracks the last enable or disable call. disableRideLater reads it to show the no-services
     * message when both buttons are off.
     */
    private boolean rideNowEnabled = true;
    
    public ReservationControl(Context context) {
        super(context);
        ConsoleLog.wtf("ReservationControl", "ReservationControl Constructor 1");
        initControl(context);
    }

    public ReservationControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        ConsoleLog.wtf("ReservationControl", "ReservationControl Constructor 2");
        initControl(context);
    }

    /**
     * Starts a new animation thread that reports its steps to the listener.
     */
    void submitAnimation(PositionListener listener, int steps) {
        ConsoleLog.debug("ReservationControl", "startAnimation");
        // The field is set before start, so isLocked is true from the moment the thread exists. A
        // call during a running animation replaces the reference.
        animationThread = new AnimationThread(this, steps, listener);
        animationThread.start();
    }

    /**
     * The control is locked while an animation runs; RunWhenUnlockedTask waits on the same lock.
     */
    boolean isLocked() {
        return animationThread != null;
    }

    /**
     * Initializes the control.
     */
    @SuppressLint({"DrawAllocation", "NewApi"})
    @SuppressWarnings("deprecation")
    private void initControl(Context context) {
        ConsoleLog.debug("ReservationControl", "initControl");
        bothSlotsShown = true;
        LayoutInflater inflater = LayoutInflater.from(context);
        
        float ceilMargin = (float) Math.ceil(
                FormatUtils.toPixels(context, 2.5f));
        // The cast applies before the shift, so the rounded value is doubled: if FormatUtils gives
        // 3.75, ceil makes 4 and margin becomes 8.
        margin = (int) ceilMargin << 1;

        // loading view form resource
        rootView = inflater.inflate(R.layout.reservation_control_layout, null);
        
        ViewUtils.applyToView(rootView);
        
        // If inflation returns nothing, no child is added and the view fields stay null.
        if (rootView != null) {
            rideNowWrapper = (ResizeWrapper) rootView.findViewById(R.id.wrapper_ride_now);
            rideLaterWrapper = (ResizeWrapper) rootView.findViewById(R.id.wrapper_ride_later);
            errorWrapper = (ResizeWrapper) rootView.findViewById(R.id.wrapper_error_message);
            rideNowButton = (Button) rootView.findViewById(R.id.button_ride_now);
            rideLaterButton = (Button) rootView.findViewById(R.id.button_ride_later);
            errorText = (TextView) rootView.findViewById(R.id.text_error_message);
            
            Typeface font = Typeface.createFromAsset(
                    context.getAssets(), "fonts/Open-Sans-Semibold.ttf");
            rideLaterButton.setTypeface(font);
            rideNowButton.setTypeface(font);

            ConsoleLog.debug("ReservationControl", "initBasePosition");
            // The error area starts fully transparent, so only the buttons are visible at first.
            errorWrapper.applyAlpha(0.0F);

            // View.post runs the layout task later on the UI thread, after the control is
            // attached; such layout tasks fill the slot Bounds.
            post(new ReservationLayoutTask(this));

            // adding view to current layout
            addView(rootView);
        }
    }

    /**
     * Sets click listener for "Ride Now" button.
     */
    public void setRideNowClick(View.OnClickListener rideNowClick) {
        ConsoleLog.debug("ReservationControl", "setRideNowClick");
        // attaching onclick listener to button
        rideNowButton.setOnClickListener(new GuardedClickListener(this, rideNowClick));
    }

    /**
     * Sets click listener for "Ride Later" button.
     */
    public void setRideLaterClick(View.OnClickListener rideLaterClick) {
        ConsoleLog.debug("ReservationControl", "setRideLaterClick");
        // attaching onclick listener to button
        rideLaterButton.setOnClickListener(new RideLaterGuardedClickListener(this, rideLaterClick));
    }

    public final void disableRideLater() {
        ConsoleLog.debug("ReservationControl", "disableRideLater");

        rideLaterEnabled = false;
        // This change is not queued, unlike the other state changes, so it takes effect even
        // during an animation.
        rideLaterWrapper.setVisibility(View.GONE);

        if (rideNowWrapper == null) {
            rideNowWrapper = (ResizeWrapper) rootView.findViewById(
                    R.id.wrapper_ride_now);
        }
        // The ride-now slot takes the freed space: it moves to the margin and its width doubles,
        // so 200 px becomes 400 px, and the button is set to the new width.
        rideNowWrapper.setLeftMargin(margin);
        rideNowWrapper.setWidth(rideNowWrapper.getWidth() << 1);
        rideNowButton.setWidth(rideNowWrapper.getWidth());
        
        // With both buttons now unavailable, the error message takes their place.
        if (!rideNowEnabled) {
            disableWithMessage(getContext().getString(R.string.no_services_available));
        }
    }

    public final void setControlEnabled(boolean enable) {
        ConsoleLog.debug("ReservationControl", "enabledControl");
        invokeAction(new EnableControlTask(this, enable));
    }

    public final void disableWithMessage(String errorMessage) {
        ConsoleLog.warn("ReservationControl", "disabledControl with " + errorMessage);
        try {
            invokeAction(new SetTextTask(this, errorMessage));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void enableRideNow() {
        ConsoleLog.debug("ReservationControl", "enabledRideNow");

        // The flag changes at once, while the slot change waits for the lock.
        rideNowEnabled = true;
        invokeAction(new ShowSlotTask(this));
    }

    public final void disableRideNow() {
        ConsoleLog.debug("ReservationControl", "disabledRideNow");

        rideNowEnabled = false;
        invokeAction(new HideSlotTask(this));
    }

    private void invokeAction(Runnable action) {
        ConsoleLog.debug("ReservationControl", "invokeAction");
        // Every queued state change is posted from here, so none of them runs inside the calling
        // method.
        AddressFormatter.post(new RunWhenUnlockedTask(this, action));
    }
}
