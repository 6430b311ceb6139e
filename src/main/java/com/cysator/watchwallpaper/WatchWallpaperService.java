/*
 * Draws the live wallpaper: each frame paints the chosen background picture, fitted to the
 * surface, and then a watch face over it. The engine reads the background and watch names from the
 * default preferences on every frame, but reads the seconds setting only once, when the engine is
 * built. A DrawTicker is posted to the engine's handler when the engine is created and when it
 * becomes visible, and it is removed when the wallpaper is hidden, its surface is destroyed or the
 * engine is destroyed.
 */
package com.cysator.watchwallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Date;

import app.watch.DrawTicker;

import app.watch.WatchFaceView;

public class WatchWallpaperService extends WallpaperService {

    public static final int DEFAULT_FLAGS = 0;

    public WallpaperEngine engine;

    @Override
    public final Engine onCreateEngine() {

        // Only one engine is tracked: a new one replaces the previous engine's reference. That
        // engine may still be running, so its paint is reset only when it is destroyed.
        return (engine = new WallpaperEngine());
    }


    public final class WallpaperEngine extends Engine {

        public static final int DEFAULT_MODE = 0;

        public final Handler handler = new Handler();
        public final DrawTicker drawTicker = new DrawTicker(this, 1);
        public final WatchFaceView clockView;
        public final Paint paint;
        /**
         * Two sets of three ARGB colours; drawFrame passes backColors for even-numbered
         * backgrounds and watchColors for odd-numbered ones.
         */
        public final int[] backColors = new int[3], watchColors = new int[3];
        public final SharedPreferences prefs;

        // Variables ---- View size, etc
        public int surfaceHeight, surfaceWidth;
        public boolean visible;
        /**
         * Because this is read only in the constructor, a later change to prefSeconds takes effect
         * only in a new engine.
         */
        public final boolean showSeconds;

        public WallpaperEngine() {

            super();

            backColors [0] = 0xFF000000;
            backColors [1] = 0xFF444444;
            backColors [2] = 0xFF888888;

            watchColors [0] = 0xFFFFFFFF;
            watchColors [1] = 0xFFFFFF00;
            watchColors [2] = 0xFFCCCCCC;

            visible = true;

            prefs = PreferenceManager.getDefaultSharedPreferences(WatchWallpaperService.this);
            showSeconds = prefs.getBoolean("prefSeconds", true);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);

            clockView = new WatchFaceView(getApplicationContext());

            // Posting here starts the ticker as soon as the engine exists, before any visibility
            // callback.
            handler.post(drawTicker);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();

            visible = false;
            handler.removeCallbacks(drawTicker);

            paint.reset();
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            // drawFrame uses these for scaling and placement, and they stay 0 until the first
            // surface change.
            this.surfaceWidth = width;
            this.surfaceHeight = height;

            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public final void onSurfaceDestroyed(SurfaceHolder holder) {

            super.onSurfaceDestroyed(holder);

            visible = false;
            // Removing the pending post keeps the ticker from running after the surface is gone.
            handler.removeCallbacks(drawTicker);
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {

            this.visible = visible;

            if (visible) {
                handler.post(drawTicker);
            } else {
                handler.removeCallbacks(drawTicker);
            }
        }

        public final void drawFrame(Canvas canvas) {

            final String selectedBack = prefs.getString("prefWall", "back02");

            // If decoding yields no bitmap, the first use below throws and the catch leaves scaled
            // null.
            Bitmap wallpaper = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier(selectedBack, "drawable", getPackageName()));

            int width = surfaceWidth;
            int height = surfaceHeight;
            Bitmap scaled;

            // Fit the picture inside the surface, keeping its aspect ratio
            try {

                // The height never grows past the picture's own. A 720x1280 picture on a 1080x1920
                // surface stays 720x1280. A 2000x1000 picture keeps height 1000, but its width of
                // 2000 exceeds 1080, so the height becomes 1000*1080/2000 = 540, giving 1080x540.
                int bitmapHeight = wallpaper.getHeight();

                if (bitmapHeight <= height) {
                    height = bitmapHeight;
                }

                int scaledWidth = wallpaper.getWidth() * height / wallpaper.getHeight();

                if (scaledWidth > width) {
                    height = wallpaper.getHeight() * width / wallpaper.getWidth();
                }
                else {
                    width = scaledWidth;
                }

                scaled = Bitmap.createScaledBitmap(wallpaper, width, height, true);
            }

            catch (OutOfMemoryError | Exception e) {

                e.printStackTrace();

                scaled = null;
            }

            // A picture that could not be decoded or scaled is skipped, and the watch still drawn.
            if (scaled != null) {
                // The picture is placed at the top-left corner, not centred.
                canvas.drawBitmap(scaled, 0, 0, null);
            }

            final String selectedWatch = prefs.getString("prefWatch", "watch01");

            final int watchImage = getResources().getIdentifier(selectedWatch, "drawable", getPackageName());

            // Takes the digits after the four-letter prefix: back07 gives 07, which selects mode 1
            // and watchColors, while back02 gives 02 and mode 0.
            final String backImageType = selectedBack.substring(4);

            int mode;

            if ((backImageType.equals("01")) | (backImageType.equals("03")) |
                    (backImageType.equals("05")) | (backImageType.equals("07")) |
                    (backImageType.equals("09"))) {
                mode = 1;
            }
            else {
                mode = 0;
            }

            if (mode == 0) {

                // The arguments are half the surface width and height, 60 percent of the width
                // (648 on a 1080-wide surface), a fresh Date, the shared paint, one colour set,
                // the seconds flag and the watch drawable id. configure runs before draw on every
                // frame.
                clockView.configure((surfaceWidth >> 1), (surfaceHeight >> 1),
                        (int)(0.6f * surfaceWidth), new Date(),
                        paint, backColors, showSeconds, watchImage);

            }

            else {

                clockView.configure((surfaceWidth >> 1), (surfaceHeight >> 1),
                        (int)(0.6f * surfaceWidth), new Date(),
                        paint, watchColors, showSeconds, watchImage);

            }

            clockView.draw(canvas);
        }

    }//WallpaperEngine

}
