/*
 * Checks that AppTestSupport.signIn ends on a HomeActivity whose layout contains
 * reservation_control.
 */
package com.mivetix.iride.activities;

import static org.junit.Assert.assertNotNull;

import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInWithSeveralAccountsOpensTheHomeMap() {
        HomeActivity home = AppTestSupport.signIn();

        assertNotNull(home.findViewById(R.id.reservation_control));
    }
}
