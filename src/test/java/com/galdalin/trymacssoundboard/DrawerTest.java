/*
 * Taps every entry of the navigation drawer and checks what it starts: another fragment in the
 * main container, mail and share choosers, web pages, or a rating dialog whose buttons lead to the
 * store page and to mail. It then checks that each tap was logged.
 */
package com.galdalin.trymacssoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DrawerTest extends LaunchedApp {
    /**
     * The app's store page, expected in the shared text and from the rate dialog.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.galdalin.trymacssoundboard";

    MainActivity activity;

    /** Taps the drawer entry id and returns the intent that it started. */
    Intent select(int id) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(id, 0);
        idle();
        // Takes the intent off the shadow's queue, so each call sees only what its own tap
        // started; it is null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertMail(Intent chooser) {
        // The mail intent arrives wrapped in a chooser, under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:mail%40example.com", mail.getDataString());
        assertEquals("Soundboard feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void eachEntryStartsItsIntentAndIsLogged() {
        activity = launch();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        select(R.id.sounds);
        // The sounds entry puts a different fragment instance into containerView.
        assertNotSame(tabs, activity.getSupportFragmentManager().findFragmentById(R.id.containerView));

        assertMail(select(R.id.mail));
        assertEquals("https://example.com/suggest", select(R.id.suggest).getDataString());
        assertEquals("https://example.com/terms", select(R.id.terms).getDataString());
        assertEquals("https://example.com/privacy", select(R.id.privacy).getDataString());
        assertEquals("https://example.com/imprint", select(R.id.imprint).getDataString());
        Intent share = select(R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listen to Soundboard\n\n" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        select(R.id.rate);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Positive opens the store page, and neutral starts the same mail chooser as the mail
        // entry.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertMail(shadowOf(activity).getNextStartedActivity());

        // The terms, privacy and imprint entries log names with a _url_call suffix, unlike their
        // menu ids.
        for (String item : new String[] {"sounds", "mail", "suggest", "terms_url_call", "privacy_url_call", "imprint_url_call", "share", "rate"}) {
            assertTrue(item, analytics().contains("Navigationbar selected {item selected=" + item + "}"));
        }
    }
}
