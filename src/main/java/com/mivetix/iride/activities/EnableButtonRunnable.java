/*
 * Re-enables the given image button when run; the activity argument is not kept.
 */
package com.mivetix.iride.activities;

import android.widget.ImageButton;

final class EnableButtonRunnable implements Runnable {
    private ImageButton button;

    EnableButtonRunnable(HomeActivity homeActivity, ImageButton locationButton) {
        this.button = locationButton;
    }

    @Override
    public final void run() {
        this.button.setEnabled(true);
    }
}
