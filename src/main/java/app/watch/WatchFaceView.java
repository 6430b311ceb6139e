/*
 * Draws an analogue watch face: a square face bitmap centred on a point, with hour, minute and
 * optional seconds hands drawn as lines over it. configure must run first, because it supplies the
 * paint, colours, bitmap and time; onDraw draws nothing while handPaint is still null. The hands
 * read the stored calendar, so they show the date last passed to configure rather than advancing
 * on their own.
 */
package app.watch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cysator.watchwallpaper.R;

import java.util.Calendar;
import java.util.Date;

public final class WatchFaceView extends View {
    /**
     * Set only in configure; onDraw reads hours, minutes and seconds from it.
     */
    public final Calendar calendar = Calendar.getInstance();
    public Bitmap faceBitmap;
    public Paint handPaint;
    public float centerX;
    public float centerY;
    public int radius;
    public boolean showSecondHand;
    /**
     * Pixel offsets of the small seconds dial from the centre, scaled from 30 and 12
     * density-independent units.
     */
    public float offsetY;
    public int faceResId;
    public float offsetX;
    /**
     * Indexed 0, 1 and 2 for the hour, minute and seconds hands, so it needs at least three
     * entries.
     */
    public int[] handColors;

    public WatchFaceView(Context context) {
        super(context);
    }

    /**
     * The size argument is the full bitmap edge, and the stored radius is half of it. Passing -1
     * keeps the previous bitmap and radius. For example, 400 gives a 400x400 bitmap and a radius
     * of 200.
     */
    public void configure(float centerX, float centerY, int size,
                          Date date, Paint handPaint,
                          int[] handColors, boolean showSecondHand, int faceResId) {
        this.centerX = centerX;
        this.centerY = centerY;
        float density = getResources().getDisplayMetrics().density;
        // With density 2, offsetX is 60 px and offsetY is 24 px.
        offsetX = 30 * density;
        offsetY = 12 * density;
        this.handPaint = handPaint;
        this.handColors = handColors;
        this.showSecondHand = showSecondHand;
        this.faceResId = faceResId;
        this.calendar.setTime(date);
        Bitmap faceTmp = BitmapFactory.decodeResource(getResources(), faceResId);
        if (size != -1) {
            // Scaled without filtering, so edges are not smoothed.
            this.faceBitmap = Bitmap.createScaledBitmap(faceTmp, size, size, false);
            this.radius = size / 2;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (handPaint != null) {
            // The top-left corner sits radius pixels up and left of the centre, which centres the
            // face.
            canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

            handPaint.setColor(handColors[0]);
            handPaint.setStrokeWidth(8);
            // HOUR_OF_DAY is a whole number from 0 to 23, so the hand jumps once an hour; 15 gives
            // 450 − 90 = 360 degrees, the same direction as 3.
            float hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Subtracting 90 degrees puts angle 0 at the top, since canvas angles start on the
            // positive x axis with y pointing down; this hand spans half the radius.
            canvas.drawLine(centerX, centerY,
                    (float) (centerX + radius * 0.5f * Math.cos(Math.toRadians((hour / 12 * 360) - 90))),
                    (float) (centerY + radius * 0.5f * Math.sin(Math.toRadians((hour / 12 * 360) - 90))),
                    handPaint
            );
            handPaint.setColor(handColors[1]);
            handPaint.setStrokeWidth(6);
            float minutes = calendar.get(Calendar.MINUTE);
            // Minute 15 gives 90 − 90 = 0 degrees, pointing right; this hand spans 0.6 of the
            // radius.
            canvas.drawLine(centerX, centerY,
                    (float) (centerX + radius * 0.6f * Math.cos(Math.toRadians((minutes / 60 * 360) - 90))),
                    (float) (centerY + radius * 0.6f * Math.sin(Math.toRadians((minutes / 60 * 360) - 90))),
                    handPaint
            );
            handPaint.setColor(handColors[2]);
            handPaint.setStrokeWidth(4);
            // The seconds angle is computed once and shared by both seconds-hand branches.
            double seconds = calendar.get(Calendar.SECOND) / 60f * 360f - 90f;
            double cosSeconds = Math.cos(Math.toRadians(seconds));
            double sinSeconds = Math.sin(Math.toRadians(seconds));
            // These faces draw a short seconds hand on a dial offset from the centre.
            if (this.faceResId == R.drawable.watch01 || this.faceResId == R.drawable.watch02) {
                // On these faces the hand starts at the offset point and spans a fifth of the
                // radius.
                if (showSecondHand)
                    canvas.drawLine(
                            centerX + offsetX, centerY + offsetY,
                            (float) (centerX + offsetX + radius * 0.2f * cosSeconds),
                            (float) (centerY + offsetY + radius * 0.2f * sinSeconds),
                            handPaint
                    );
            } else if (showSecondHand)
                canvas.drawLine(
                        centerX, centerY,
                        (float) (centerX + radius * 0.7f * cosSeconds),
                        (float) (centerY + radius * 0.7f * sinSeconds),
                        handPaint
                );
            canvas.save();
        }
    }
}
