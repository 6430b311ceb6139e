/*
 * Derives the fixed set of CAM16 viewing-condition factors once, in the constructor, from a white
 * point, an adapting luminance, a background L* and three surround values. Every field is final
 * and public, so the appearance formulas read them directly. The white is first taken into cone
 * space. That result then feeds the per-channel discount, the adapted white responses and the
 * achromatic white, so the constructor's steps must keep their order.
 */
package app.color;

import util.ColorMath;

/**
 * The CAM16 viewing conditions and the factors derived from them that Cam16's formulas use.
 */
public final class ViewingConditions {

    /**
     * D65 white, adapting luminance 200/π · Y(L* 50)/100, a background of L* 50, an average
     * surround and no discounting of the illuminant.
     */
    public static final ViewingConditions DEFAULT = new ViewingConditions(
            new float[]{95.047f, 100.0f, 108.883f},
            (float) (200.0 / Math.PI * yFromLstar(50.0) / 100.0), 50.0f, 1.0f, 0.69f, 1.0f, false);

    /**
     * Per cone channel, d·100/white + 1 − d, so with d = 1 each channel scales the white to
     * exactly 100 and with d = 0 every factor is 1.
     */
    public final float[] rgbDiscount;
    public final float luminanceAdaptation;
    public final float luminanceAdaptationRoot;
    public final float backgroundInduction;
    public final float chromaticInduction;
    public final float achromaticWhite;
    public final float surroundExponent;
    public final float surroundFactor;
    public final float baseExponent;
    public final float backgroundRatio;

    private ViewingConditions(float[] whitePoint, float adaptingLuminance, float backgroundLstar,
                              float f, float c, float nc, boolean discountingIlluminant) {
        // The white point in cone space, by a matrix-vector product with XYZ_TO_CAM16RGB.
        float[] rgbW = new float[3];
        for (int i = 0; i < 3; i++) {
            rgbW[i] = ColorMath.XYZ_TO_CAM16RGB[i][0] * whitePoint[0] + ColorMath.XYZ_TO_CAM16RGB[i][1] * whitePoint[1]
                    + ColorMath.XYZ_TO_CAM16RGB[i][2] * whitePoint[2];
        }
        // Degree of adaptation D, 1 when the illuminant is discounted.
        float d = discountingIlluminant ? 1.0f
                : (float) Math.max(0.0, Math.min(1.0, f * (1.0 - Math.exp((-adaptingLuminance - 42.0) / 92.0) / 3.6)));
        // d is clamped to 0..1 first, so each factor lies between 1 and 100/rgbW[i].
        rgbDiscount = new float[3];
        for (int i = 0; i < 3; i++) {
            rgbDiscount[i] = d * (100.0f / rgbW[i]) + 1.0f - d;
        }
        // For a large adapting luminance k⁴ is near zero and the cube-root term dominates, while
        // at zero luminance k is 1 and the result is 0.
        double k = 1.0 / (5.0 * adaptingLuminance + 1.0);
        double k4 = k * k * k * k;
        luminanceAdaptation = (float) (k4 * adaptingLuminance
                + 0.1 * (1.0 - k4) * (1.0 - k4) * Math.cbrt(5.0 * adaptingLuminance));
        luminanceAdaptationRoot = (float) Math.pow(luminanceAdaptation, 0.25);
        // With the defaults, L* 50 gives Y ≈ 18.42 and a white Y of 100, so the ratio is ≈ 0.184,
        // baseExponent ≈ 1.909 and backgroundInduction ≈ 1.017.
        backgroundRatio = (float) (yFromLstar(backgroundLstar) / whitePoint[1]);
        baseExponent = (float) (1.48 + Math.sqrt(backgroundRatio));
        backgroundInduction = (float) (0.725 / Math.pow(backgroundRatio, 0.2));
        chromaticInduction = backgroundInduction;
        // c and nc are stored unchanged, while f only enters the degree of adaptation above.
        surroundExponent = c;
        surroundFactor = nc;
        float[] rgbA = new float[3];
        for (int i = 0; i < 3; i++) {
            // The adapted white response, 400·x/(x+27.13), stays below 400 for any non-negative x.
            double intensity = Math.pow(luminanceAdaptation * rgbDiscount[i] * rgbW[i] / 100.0, 0.42);
            rgbA[i] = (float) (400.0 * intensity / (intensity + 27.13));
        }
        achromaticWhite = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * backgroundInduction;
    }

    /** Y (0..100) of a given L*. */
    private static double yFromLstar(double lstar) {
        // For L* 100, ft is 1 and the cube branch gives Y 100, while small L* falls below the
        // 216/24389 threshold and takes the linear branch instead.
        double ft = (lstar + 16.0) / 116.0;
        double cubed = ft * ft * ft;
        return 100.0 * (cubed > 216.0 / 24389.0 ? cubed : (116.0 * ft - 16.0) / (24389.0 / 27.0));
    }
}
