/*
 * Gives each test a fresh MainActivity launch and helpers to switch the network, move the pager,
 * read and touch sound lists, and read playback and analytics. launch keeps the controller so
 * tests can drive the lifecycle later.
 */
package com.galdalin.trymacssoundboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Launches MainActivity as the host does, through the manifest's launcher intent, on a host whose
 * storage is mounted and which can play the placeholder sounds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
    final Context context = RuntimeEnvironment.getApplication();
    final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    /**
     * The network active when the test starts, kept so that online(true) can put it back after
     * online(false) cleared it.
     */
    final NetworkInfo network = connectivity.getActiveNetworkInfo();
    ActivityController<MainActivity> controller;

    @Before
    public void host() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int sound : new int[] {R.raw.tone_a3, R.raw.tone_c4, R.raw.tone_e4, R.raw.tone_g4, R.raw.tone_b4, R.raw.tone_d5}) {
            // The player shadow loads only sources it has info for, keyed by each raw resource's
            // URI; each one lasts 300 ms and prepares at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
        // The listener field is static and MainActivity registers its own at launch, so clearing
        // it keeps a listener from an earlier test out of this one.
        IronSource.rewardedVideoListener = null;
    }

    Intent launcher() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    MainActivity launch() {
        // setup takes the activity through create, start and resume until it is visible; each call
        // makes a new activity.
        controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        // Runs what the launch posted to the main looper before the test reads the views.
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void online(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /** Shows the pager's page at position and returns the view of its tab. */
    static View page(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        idle();
        // Pages are looked up by the tag FragmentPagerAdapter gives them, inside the TabFragment's
        // child manager. The view is a ListView for an open tab and the locked layout otherwise.
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerView).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((ListView) list).getCount(); i++) {
            titles.add((String) ((ListView) list).getItemAtPosition(i));
        }
        return titles;
    }

    static void tap(View list, int position) {
        ((ListView) list).performItemClick(null, position, position);
    }

    static void longPress(View list, int position) {
        ((ListView) list).getOnItemLongClickListener().onItemLongClick((ListView) list, null, position, position);
    }

    /** The raw resource that MainActivity's player is playing. */
    static int playing(MainActivity activity) {
        // Fails unless the player is running, so a tap that did not start playback is caught here.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
        return shadowOf(activity.mp).getSourceResId();
    }

    /** The events that the analytics stand-in wrote to the log. */
    static List<String> analytics() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            events.add(item.msg);
        }
        return events;
    }
}
