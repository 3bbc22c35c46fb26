/*
 * Lists the sounds of category 1 and passes a tapped row's position to MainActivity's first-tab
 * handler.
 */
package com.galdalin.trymacssoundboard.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdalin.trymacssoundboard.DatabaseHelper;
import com.galdalin.trymacssoundboard.MainActivity;

/**
 * The sounds of category 1.
 */
public class Tab1 extends SoundTab {
    /**
     * Rebuilt on every onCreateView: entry i is the raw resource of row i of the current list.
     */
    public static int[] soundfiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int[] ids = new DatabaseHelper(getActivity()).get_category_ids(1);
        return sound_list(ids, soundfiles = new int[ids.length]);
    }

    @Override
    void play(MainActivity activity, int position) {
        activity.TabOneItemClicked(position);
    }
}
