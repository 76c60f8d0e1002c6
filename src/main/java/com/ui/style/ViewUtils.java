package com.ui.style;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.mivetix.allstate.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * View helpers: the app's typefaces, registered with TypefaceHelper in IRideApplication.onCreate,
 * and the entrance animation of the fare panels.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Gives every TextView at or below the view the app typeface for its style: Lato regular for
     * normal text and Lato bold for bold text. Used on layout roots, adapter rows and decor views.
     *
     * @param view a single view or the root of a view tree.
     */
    public static void applyToView(View view) {
        // This walks the views present now, so it must run after inflation; views added later need
        // another call.
        TypefaceHelper.typeface(view);
    }

    /**
     * Applies the app typefaces to the whole window of the activity, through its decor view.
     *
     * @param activity an activity whose content view has been set.
     */
    public static void applyToActivity(Activity activity) {
        applyToView(activity.getWindow().getDecorView());
    }

    /**
     * Slides a fare panel in from the left after it has been made visible.
     *
     * @param view the panel to animate.
     */
    public static void animateView(View view) {
        // The animation is loaded anew on every call, from the panel's own context.
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_left));
    }
}
