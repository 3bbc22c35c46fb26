/*
 * Shows the sounds of category 3 once the tab3 unlock state is "unlocked", and until then a button
 * that asks for the ad_tab3_unlock rewarded video.
 */
package com.galdalin.trymacssoundboard.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdalin.trymacssoundboard.DatabaseHelper;
import com.galdalin.trymacssoundboard.MainActivity;

/**
 * The sounds of category 3, once a rewarded video has unlocked them.
 */
public class Tab3 extends SoundTab {
    public static int[] soundfiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checked only when the view is built, so an unlock shows here once the view is next
        // created; while locked, soundfiles keeps its last value.
        if (!((MainActivity) getActivity()).get_shared_preference_string("tab3_unlock_state", getActivity()).equals("unlocked")) {
            return unlock_button(inflater, container, "ad_tab3_unlock");
        }
        int[] ids = new DatabaseHelper(getActivity()).get_category_ids(3);
        return sound_list(ids, soundfiles = new int[ids.length]);
    }

    @Override
    void play(MainActivity activity, int position) {
        activity.TabThreeItemClicked(position);
    }
}
