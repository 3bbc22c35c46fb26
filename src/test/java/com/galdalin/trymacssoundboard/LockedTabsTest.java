/*
 * Checks that only a rewarded video for a tab's placement, followed by the ad closing, unlocks
 * that tab, and that the unlocked tab then lists and plays its sounds.
 */
package com.galdalin.trymacssoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

import org.junit.Test;

public class LockedTabsTest extends LaunchedApp {

    String state(MainActivity activity, String tab) {
        // Reads the stored "<tab>_unlock_state" value, which is empty until the tab is unlocked.
        return activity.get_shared_preference_string(tab + "_unlock_state", context);
    }

    @Test
    public void rewardedVideoUnlocksItsTabWhichThenListsAndPlays() {
        MainActivity activity = launch();
        for (int position : new int[] {2, 3}) {
            // Here showRewardedVideo only reports a failed show to the listener, so no tab is
            // unlocked.
            page(activity, position).findViewById(R.id.unlock_button).performClick();
        }
        assertEquals("", state(activity, "tab2"));
        assertEquals("", state(activity, "tab3"));

        // The test plays the ad network, calling the listener that MainActivity registered at
        // launch.
        IronSource.rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("ad_tab2_unlock"));
        IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
        assertEquals("unlocked", state(activity, "tab2"));
        assertEquals("", state(activity, "tab3"));

        // The tab views were built while locked, so a fresh launch is needed to see the unlocked
        // list.
        activity = launch();
        View tab2 = page(activity, 2);
        assertEquals(Arrays.asList("Tone E4", "Tone G4"), titles(tab2));
        tap(tab2, 1);
        assertEquals(R.raw.tone_g4, playing(activity));
        assertNotNull(page(activity, 3).findViewById(R.id.unlock_button));
    }

    @Test
    public void closeUnlocksOnlyThePlacementRewardedBeforeIt() {
        MainActivity activity = launch();
        RewardedVideoListener listener = IronSource.rewardedVideoListener;
        // A close with no reward before it unlocks nothing and logs an error event.
        listener.onRewardedVideoAdClosed();
        assertEquals("", state(activity, "tab2"));
        assertEquals("", state(activity, "tab3"));
        assertTrue(analytics().contains("video_placement_not_found_error"));

        listener.onRewardedVideoAdRewarded(new Placement("ad_tab3_unlock"));
        listener.onRewardedVideoAdClosed();
        assertEquals("", state(activity, "tab2"));
        assertEquals("unlocked", state(activity, "tab3"));
    }
}
