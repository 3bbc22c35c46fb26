/*
 * Builds the tab screen: a pager whose adapter makes the favourites page at position 0 and the
 * three sound pages after it, with a tab strip linked to the pager so that tabs and pages follow
 * each other.
 */
package com.galdalin.trymacssoundboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdalin.trymacssoundboard.tabs.FavTab;
import com.galdalin.trymacssoundboard.tabs.Tab1;
import com.galdalin.trymacssoundboard.tabs.Tab2;
import com.galdalin.trymacssoundboard.tabs.Tab3;
import com.google.android.material.tabs.TabLayout;

/**
 * The tab screen that MainActivity puts in containerView: FavTab, Tab1, Tab2 and Tab3 over a
 * pager, under their titles.
 */
public class TabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // Pages are child fragments stored under a tag made of the pager id and the position;
        // getItem runs only when that tag is not yet stored, and only the page on screen is
        // resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FavTab();
                    case 1:
                        return new Tab1();
                    case 2:
                        return new Tab2();
                    // Any position past 2 gives Tab3.
                    default:
                        return new Tab3();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // tab_titles must hold at least four entries, in page order, or this index throws.
                return getResources().getStringArray(R.array.tab_titles)[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return view;
    }
}
