/*
 * Checks that a long press toggles favourites, that the favourites tab lists them newest first and
 * plays the tapped row, and how stored favourites are read back.
 */
package com.galdalin.trymacssoundboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends LaunchedApp {

    @Test
    public void longPressTogglesFavouritesWhichFavTabListsNewestFirstAndPlays() {
        MainActivity activity = launch();
        View tab1 = page(activity, 1);
        longPress(tab1, 0);
        longPress(tab1, 1);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

        // Going two pages away drops the favourites view, so coming back rebuilds it from the
        // database.
        page(activity, 3);
        View favourites = page(activity, 0);
        assertEquals(Arrays.asList("Tone C4", "Tone A3"), titles(favourites));
        // Row 1 is the older favourite, so A3 playing shows that the row maps to the favourites'
        // own order.
        tap(favourites, 1);
        assertEquals(R.raw.tone_a3, playing(activity));

        longPress(page(activity, 1), 1);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        page(activity, 3);
        assertEquals(Collections.singletonList("Tone A3"), titles(page(activity, 0)));
    }

    @Test
    public void removingKeepsTheOthersInOrderAndIdsNoLongerInSoundsAreLeftOut() {
        launch();
        DatabaseHelper db = new DatabaseHelper(context);
        for (int id : new int[] {1, 3, 5}) {
            db.favorit_action(id);
        }
        db.favorit_action(3);
        assertArrayEquals(new int[] {5, 1}, db.get_fav_ids());

        // Writes the stored list directly: 99 matches no sound and is left out, while the others
        // keep the stored order.
        db.saveArray(new String[] {"5", "99", "1"}, "favorit_id_holder", context);
        assertArrayEquals(new int[] {5, 1}, db.get_fav_ids());
    }
}
