/*
 * Runs the launcher screen through its lifecycle and checks that it shows the version at once.
 * Only after being made visible and given time does it open the main screen, finish itself and set
 * its transition animations.
 */
package com.cysator.watchwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void showsVersionThenOpensMainScreenAfterTheSpin() {
        ActivityController<LauncherActivity> controller =
                Robolectric.buildActivity(LauncherActivity.class).create().start().resume();
        LauncherActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);

        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.versionView)).getText().toString());
        // Nothing may start while the activity is merely resumed.
        assertNull(shadow.getNextStartedActivity());

        // The spin runs once the window is shown and drawn.
        controller.visible();
        // Advances the main looper by seven seconds so delayed work queued by the spin has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        Intent started = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The launcher must finish itself rather than stay under the main screen.
        assertTrue(activity.isFinishing());
        // The shadow records the enter and exit animations passed with the transition.
        assertEquals(R.anim.enter_anim, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit_anim, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
