/*
 * Holds the constant matrices and the sRGB decoding curve shared by the CAM16 code, all scaled so
 * white is 100.
 */
package util;

/**
 * sRGB and CAM16 colour maths: the sRGB transfer curve and the matrices between linear sRGB,
 * XYZ and CAM16's cone space, all on the 0..100 scale that Cam16 works in.
 */
public final class ColorMath {

    /** Linear sRGB (0..100) to XYZ under D65. */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}
    };

    /** XYZ to CAM16's cone responses (the M16 matrix). */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /** The inverse of XYZ_TO_CAM16RGB. */
    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620679f, -1.0112546f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.0089739852f},
            {-0.015841499f, -0.034122938f, 1.0499644f}
    };

    /**
     * An sRGB channel 0..255 made linear, on a 0..100 scale.
     */
    public static float linearized(int channel) {
        // Worked example: channel 255 gives 1 and then 100, while channel 10 gives 0.0392, below
        // 0.04045, so 0.0392/12.92·100 ≈ 0.30.
        float normalized = channel / 255.0f;
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }
}
