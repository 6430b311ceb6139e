/*
 * Renders wallpaper frames straight into bitmaps with native graphics and checks picture fitting,
 * the watch face position and the hand colours chosen by the background's parity. It also checks
 * that the draw ticker is scheduled only while the engine is visible and alive.
 */
package com.cysator.watchwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchWallpaperServiceTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own service.
     */
    private final WatchWallpaperService service = Robolectric.setupService(WatchWallpaperService.class);

    private Bitmap draw(String back, String watch, boolean seconds, int width, int height) {
        // commit writes synchronously, so the engine created next reads these choices.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("prefWall", back)
                .putString("prefWatch", watch).putBoolean("prefSeconds", seconds).commit();
        WatchWallpaperService.WallpaperEngine engine =
                (WatchWallpaperService.WallpaperEngine) service.onCreateEngine();
        // The surface size must be set before drawing, because fitting and face size depend on it.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing into a bitmap canvas bypasses the surface, so pixels can be read back.
        engine.drawFrame(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans row by row and returns on the first exact ARGB match.
     */
    private static boolean hasColor(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsSavedBackgroundFaceAndHandsInTheColoursOfTheBackgroundsParity() {
        // Odd background, seconds off: back03 (60x100) fits a 400x80 surface as 48x80.
        Bitmap odd = draw("back03", "watch05", false, 400, 80);
        // 60x100 scaled by 80/100 gives 48x80, so (46, 78) lies inside the picture and (50, 10) is
        // untouched and transparent.
        assertEquals(0xFF6A1B9A, odd.getPixel(46, 78));
        assertEquals(0, odd.getPixel(50, 10));
        // The face is 0.6 x 400 = 240 wide, centred on (200, 40).
        assertEquals(0xFFFFA726, odd.getPixel(200 - 102, 40));
        assertEquals(0xFFFFA726, odd.getPixel(200 + 102, 40));
        // Odd backgrounds use this colour and neither grey.
        assertTrue(hasColor(odd, 0xFFFFFF00));
        assertFalse(hasColor(odd, 0xFF444444));
        assertFalse(hasColor(odd, 0xFFCCCCCC));

        // Even background, seconds on: a short picture is not enlarged.
        Bitmap even = draw("back04", "watch02", true, 300, 500);
        // (59, 99) is inside and (61, 10) outside, so the picture keeps its own width instead of
        // widening to 300.
        assertEquals(0xFFC62828, even.getPixel(59, 99));
        assertEquals(0, even.getPixel(61, 10));
        // The face is 0.6 × 300 = 180 wide, so 76 px above and below centre still hits it.
        assertEquals(0xFF66BB6A, even.getPixel(150, 250 - 76));
        assertEquals(0xFF66BB6A, even.getPixel(150, 250 + 76));
        assertTrue(hasColor(even, 0xFF444444));
        assertTrue(hasColor(even, 0xFF888888));
        assertFalse(hasColor(even, 0xFFFFFF00));

        // A picture whose fitted width rounds down to zero is skipped; the watch is still drawn.
        Bitmap thin = draw("back03", "watch05", false, 400, 1);
        assertEquals(0xFFFFA726, thin.getPixel(200 - 102, 0));
    }

    @Test
    public void tickerRunsWhileVisibleAndStopsWhenHiddenOrDestroyed() {
        WatchWallpaperService.WallpaperEngine engine =
                (WatchWallpaperService.WallpaperEngine) service.onCreateEngine();
        // After three seconds the ticker is still queued, so it keeps rescheduling itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(engine.handler.hasCallbacks(engine.drawTicker));

        // A preview engine made while this one runs leaves its paint alone.
        service.onCreateEngine();
        assertTrue(engine.paint.isAntiAlias());
        assertEquals(Paint.Style.STROKE, engine.paint.getStyle());

        engine.onVisibilityChanged(false);
        // Once hidden, the next run no longer reposts, so the queue empties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(engine.handler.hasCallbacks(engine.drawTicker));

        engine.onVisibilityChanged(true);
        // Becoming visible queues the ticker at once, without waiting for the looper.
        assertTrue(engine.handler.hasCallbacks(engine.drawTicker));
        engine.onDestroy();
        // Destroying the engine removes the pending tick.
        assertFalse(engine.handler.hasCallbacks(engine.drawTicker));
    }
}
