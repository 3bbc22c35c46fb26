/*
 * Checks two launches. With storage mounted, the launch sets up the toolbar, drawer and tab screen
 * and creates the app's folder in external storage; with storage unmounted, it shows an error and
 * finishes.
 */
package com.galdalin.trymacssoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends LaunchedApp {

    @Test
    public void launchShowsToolbarDrawerTabsAndMakesTheStorageFolder() {
        // The manifest's launcher intent must target MainActivity, since launch starts the
        // activity through it.
        assertEquals(MainActivity.class.getName(), launcher().getComponent().getClassName());
        MainActivity activity = launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Soundboard", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        // Eight entries, the ones DrawerTest taps.
        assertEquals(8, ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof TabFragment);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Favourites", tabs.getTabAt(0).getText());
        // The folder is made at launch under external storage, in the app's Android/data files
        // path.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/files").isDirectory());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unmountedStorageShowsErrorAndFinishes() {
        // Overrides the mounted state that host set before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity activity = launch();

        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
