/*
 * Drives MainActivity's picture and option choices through clicks. The checks cover the selected
 * fields and the single visible selection frame, and show that preferences are written only on
 * Apply. Apply then starts the system live-wallpaper chooser for WatchWallpaperService. A new
 * activity reads back the saved choices.
 */
package com.cysator.watchwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expects exactly the frame at index shown to be visible; passing -1 matches no index, so it
     * asserts every frame is invisible.
     */
    private static void assertOnlyFrameShown(MainActivity activity, int[] frameIds, int shown) {
        for (int i = 0; i < frameIds.length; i++) {
            assertEquals(i == shown ? View.VISIBLE : View.INVISIBLE,
                    activity.findViewById(frameIds[i]).getVisibility());
        }
    }

    @Test
    public void choosesBackgroundWatchAndSecondsThenApplies() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These are the values a fresh install starts with when nothing is saved.
        assertEquals("back02", activity.selectedBack);
        assertEquals("watch01", activity.selectedWatch);
        assertTrue(activity.showSeconds);

        assertTrue(activity.findViewById(R.id.imageBkg7).performClick());
        // Frame ids are zero-based, so imageBkg7 corresponds to index 6.
        assertOnlyFrameShown(activity, activity.backButtonIds, 6);
        assertEquals("back07", activity.selectedBack);

        assertTrue(activity.findViewById(R.id.imageWatch12).performClick());
        assertOnlyFrameShown(activity, activity.watchButtonIds, 11);
        assertEquals("watch12", activity.selectedWatch);
        // Choosing again moves the single frame, leaving the previous one hidden.
        activity.findViewById(R.id.imageWatch4).performClick();
        assertOnlyFrameShown(activity, activity.watchButtonIds, 3);

        activity.findViewById(R.id.btnSeconds).performClick();
        assertFalse(activity.showSeconds);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Toggling seconds only changes the field, and nothing reaches preferences before Apply.
        assertFalse(prefs.contains("prefSeconds"));

        activity.findViewById(R.id.btnApply).performClick();
        // Apply writes the background, the watch and the seconds flag together.
        assertEquals("back07", prefs.getString("prefWall", null));
        assertEquals("watch04", prefs.getString("prefWatch", null));
        // The default true in getBoolean proves a false value really was stored.
        assertFalse(prefs.getBoolean("prefSeconds", true));

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The chooser intent must name this app's wallpaper service as the component to offer.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName(activity, WatchWallpaperService.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // A new screen starts from what was saved.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reopened screen takes its selections from the values saved by Apply.
        assertEquals("back07", reopened.selectedBack);
        assertFalse(reopened.showSeconds);
    }

    @Test
    public void viewMatchingNoPictureHidesEveryFrameAndKeepsTheChoice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.imageBkg3).performClick();
        activity.findViewById(R.id.imageWatch5).performClick();

        View other = activity.findViewById(R.id.btnApply);
        // Passing a view that is in neither id list hides every frame without clearing the stored
        // choice.
        activity.showSelectedBack(other);
        activity.showSelectedWatch(other);

        assertOnlyFrameShown(activity, activity.backButtonIds, -1);
        assertOnlyFrameShown(activity, activity.watchButtonIds, -1);
        assertEquals("back03", activity.selectedBack);
        assertEquals("watch05", activity.selectedWatch);
    }
}
