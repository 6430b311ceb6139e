/*
 * Converts an XYZ colour back to an 8-bit opaque sRGB int by a linear matrix step followed by the
 * sRGB transfer curve applied per channel.
 */
package colorspace;

/**
 * Turns XYZ on the 0..100 scale back into sRGB colours.
 */
public final class XyzConverter {

    /** The inverse of util.ColorMath.SRGB_TO_XYZ. */
    private static final float[][] XYZ_TO_SRGB = {
            {3.2413775f, -1.5376652f, -0.49885367f},
            {-0.96914525f, 1.8758853f, 0.041565856f},
            {0.055620937f, -0.20395525f, 1.0571799f}
    };

    /**
     * XYZ (0..100) to an opaque ARGB colour: linear sRGB, then the sRGB transfer curve, rounded
     * and clamped to 0..255.
     */
    public static int argbFromXyz(float x, float y, float z) {
        int red = delinearized(XYZ_TO_SRGB[0][0] * x + XYZ_TO_SRGB[0][1] * y + XYZ_TO_SRGB[0][2] * z);
        int green = delinearized(XYZ_TO_SRGB[1][0] * x + XYZ_TO_SRGB[1][1] * y + XYZ_TO_SRGB[1][2] * z);
        int blue = delinearized(XYZ_TO_SRGB[2][0] * x + XYZ_TO_SRGB[2][1] * y + XYZ_TO_SRGB[2][2] * z);
        // Each channel is clamped to 0..255 beforehand, so the shifts cannot spill into a
        // neighbouring byte.
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private static int delinearized(float linear) {
        // Worked example: linear 100 gives normalized 1 and 1.055·1 − 0.055 = 1, hence 255. A
        // negative out-of-gamut value takes the linear branch and clamps to 0.
        double normalized = linear / 100.0;
        double encoded = normalized <= 0.0031308 ? normalized * 12.92
                : 1.055 * Math.pow(normalized, 1.0 / 2.4) - 0.055;
        // Math.round of a double yields a long, so the clamp happens before narrowing to int.
        return (int) Math.max(0, Math.min(255, Math.round(encoded * 255.0)));
    }
}
