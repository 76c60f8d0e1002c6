/*
 * Inflates the reservation control's layout without a parent and checks that each ResizeWrapper
 * starts at the alpha the layout gives it: the error-message wrapper fully transparent and the
 * ride-now wrapper fully opaque, compared exactly with zero tolerance.
 */
package com.renlalix.wrappers;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.mivetix.allstate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransparentWrapperTest {

    @Test
    public void wrapperTakesItsStartingAlphaFromTheLayout() {
        View control = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.reservation_control_layout, null);

        assertEquals(0f, ((ResizeWrapper) control.findViewById(R.id.wrapper_error_message)).getAlpha(), 0f);
        assertEquals(1f, ((ResizeWrapper) control.findViewById(R.id.wrapper_ride_now)).getAlpha(), 0f);
    }
}
