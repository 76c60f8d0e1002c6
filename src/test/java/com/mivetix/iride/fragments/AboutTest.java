/*
 * Signs in, opens the about screen from the menu, and checks what each of its three buttons
 * starts: a dial intent, a mail chooser around a send intent, and the legal screen, whose web view
 * loads the terms page. Each press is read back from Robolectric's record of started activities,
 * so every press must be followed by its own read, in this order.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mivetix.allstate.R;
import com.mivetix.iride.AppTestSupport;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.LegalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** The dispatch number, support address and terms page all come with the config read at sign-in. */
    @Test
    public void callEmailAndReadTheTerms() {
        HomeActivity home = AppTestSupport.signIn();
        AppTestSupport.openFromMenu(home, R.id.menu_link_about);
        // The about screen's views exist only once the menu's fragment change has run, so the test
        // polls up to ten seconds for the dial button before pressing it.
        AppTestSupport.waitUntil("the about screen", () -> home.findViewById(R.id.buttonCallDispatch) != null, 10);

        home.findViewById(R.id.buttonCallDispatch).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2125550199", dial.getDataString());

        home.findViewById(R.id.buttonEmailDispatch).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser only wraps the mail intent as its EXTRA_INTENT, so the recipient and subject
        // are read from that inner intent, not from the chooser.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("dispatch@ridehub.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Customer Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        home.findViewById(R.id.buttonLegal).performClick();
        LegalActivity legal = AppTestSupport.next(home, LegalActivity.class);
        WebView terms = (WebView) legal.findViewById(R.id.web_view);
        assertEquals("https://api.ridehub.example/terms.html", shadowOf(terms).getLastLoadedUrl());
    }
}
