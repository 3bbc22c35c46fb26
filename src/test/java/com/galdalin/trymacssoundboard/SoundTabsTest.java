/*
 * Checks that tab 1 lists its two sounds, that a new tap releases the last tap's player and starts
 * a new one, and that the player stops when the activity pauses.
 */
package com.galdalin.trymacssoundboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SoundTabsTest extends LaunchedApp {

    @Test
    public void tab1ListsItsSoundsAndPlaysOneAtATime() {
        MainActivity activity = launch();
        View tab1 = page(activity, 1);
        assertEquals(Arrays.asList("Tone A3", "Tone C4"), titles(tab1));

        tap(tab1, 0);
        MediaPlayer first = activity.mp;
        assertEquals(R.raw.tone_a3, playing(activity));
        tap(tab1, 1);
        // The first player reaches END, meaning it was released and not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.raw.tone_c4, playing(activity));

        controller.pause();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mp).getState());
    }
}
