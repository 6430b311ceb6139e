/*
 * Draws one wallpaper frame per run and then keeps itself scheduled on the engine's handler while
 * the engine reports itself visible, so one posted instance drives the whole loop.
 */
package app.watch;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.cysator.watchwallpaper.WatchWallpaperService;

/**
 * The wallpaper engine's drawing loop: draws a frame when the surface gives a canvas, then posts
 * itself again after the given number of seconds while the engine is visible.
 */
public final class DrawTicker implements Runnable {

    public final WatchWallpaperService.WallpaperEngine engine;
    public final int seconds;

    public DrawTicker(WatchWallpaperService.WallpaperEngine engine, int seconds) {
        this.engine = engine;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        SurfaceHolder holder = engine.getSurfaceHolder();
        // lockCanvas may give null, and then the frame is skipped but rescheduling below still
        // happens.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            try {
                engine.drawFrame(canvas);
            } finally {
                // Done in finally so the canvas is released even when drawFrame throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
        // Removing any pending copy first keeps at most one queued tick, even if run is also
        // called directly.
        engine.handler.removeCallbacks(this);
        if (engine.visible) {
            engine.handler.postDelayed(this, seconds * 1000L);
        }
    }
}
