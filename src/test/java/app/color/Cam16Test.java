/*
 * Checks that colours survive conversion to CAM16 appearance values and back under the default
 * viewing conditions, and pins a few known values for white and red.
 */
package app.color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cam16Test {

    @Test
    public void roundTripsColoursThroughAppearanceValues() {
        for (int color : new int[]{0xFFFF0000, 0xFF1A237E, 0xFF808080, 0xFF4CAF50}) {
            Cam16 cam = Cam16.fromInt(color);
            // The hex string names the failing colour, and the next line checks that lightness,
            // chroma and hue alone are enough to rebuild the colour.
            assertEquals(Integer.toHexString(color), color, cam.toArgb(ViewingConditions.DEFAULT));
            assertEquals(color, Cam16.fromJch(cam.lightness, cam.chroma, cam.hue).toArgb(ViewingConditions.DEFAULT));
        }
        Cam16 white = Cam16.fromInt(0xFFFFFFFF);
        assertEquals(100.0f, white.lightness, 0.01f);
        // White's lightness must match within 0.01, while its chroma may be up to 3.
        assertEquals(0.0f, white.chroma, 3.0f);
        // Pure red is a warm, strongly coloured hue.
        Cam16 red = Cam16.fromInt(0xFFFF0000);
        assertEquals(27.4f, red.hue, 1.0f);
        assertEquals(46.4f, red.lightness, 1.0f);
    }
}
