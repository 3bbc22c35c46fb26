/*
 * Lists the stored favourites, newest first, as a sound list whose taps go to MainActivity's
 * favourites handler.
 */
package com.galdalin.trymacssoundboard.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdalin.trymacssoundboard.DatabaseHelper;
import com.galdalin.trymacssoundboard.MainActivity;

/**
 * The favourites, newest first.
 */
public class FavTab extends SoundTab {
    /**
     * Replaced by a new array each time the view is built, holding the raw resource of each row in
     * list order.
     */
    public static int[] soundfiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int[] ids = new DatabaseHelper(getActivity()).get_fav_ids();
        return sound_list(ids, soundfiles = new int[ids.length]);
    }

    @Override
    void play(MainActivity activity, int position) {
        activity.FavTabItemClicked(position);
    }
}
