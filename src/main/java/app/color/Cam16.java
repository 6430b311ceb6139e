/*
 * Converts colours between packed ARGB integers and appearance coordinates: hue, chroma, lightness
 * J, a derived lightness J*, and two axes a* and b* built from a colourfulness M. fromInt runs the
 * full forward chain. It linearizes sRGB, applies matrix products through XYZ into an adapted RGB
 * space, then compresses each channel and takes opponent axes. fromJch skips that chain and only
 * derives the dependent fields from a given J, C and h. toArgb walks the chain backwards with
 * whatever ViewingConditions it receives, while both factories always use
 * ViewingConditions.DEFAULT, so a round trip only matches when DEFAULT is passed back in.
 */
package app.color;

import android.graphics.Color;

import colorspace.XyzConverter;
import util.ColorMath;

public final class Cam16 {

    /**
     * Hue angle in degrees; fromInt keeps it in [0, 360), while fromJch stores whatever h it is
     * given.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * a* and b* are M·cos h and M·sin h, so they are Cartesian coordinates of the colourfulness M,
     * not of chroma.
     */
    public final float redGreenAxis;
    public final float blueYellowAxis;
    /**
     * J* = 1.7J / (1 + 0.007J); J = 0 gives 0, J = 50 gives 85 / 1.35 ≈ 62.96 and J = 100 gives
     * 170 / 1.7 = 100.
     */
    public final float lightnessPrime;

    public static Cam16 fromInt(int argb) {
        ViewingConditions viewing = ViewingConditions.DEFAULT;
        // Each 0–255 channel is linearized first because the following matrix products work on
        // linear values.
        float redL = ColorMath.linearized(Color.red(argb));
        float greenL = ColorMath.linearized(Color.green(argb));
        float blueL = ColorMath.linearized(Color.blue(argb));
        float x = (redL * ColorMath.SRGB_TO_XYZ[0][0]) + (greenL * ColorMath.SRGB_TO_XYZ[0][1]) + (blueL * ColorMath.SRGB_TO_XYZ[0][2]);
        float y = (redL * ColorMath.SRGB_TO_XYZ[1][0]) + (greenL * ColorMath.SRGB_TO_XYZ[1][1]) + (blueL * ColorMath.SRGB_TO_XYZ[1][2]);
        float z = (redL * ColorMath.SRGB_TO_XYZ[2][0]) + (greenL * ColorMath.SRGB_TO_XYZ[2][1]) + (blueL * ColorMath.SRGB_TO_XYZ[2][2]);
        float[] rgbD = new float[]{x, y, z};
        float rC = (rgbD[0] * ColorMath.XYZ_TO_CAM16RGB[0][0]) + (rgbD[1] * ColorMath.XYZ_TO_CAM16RGB[0][1]) + (rgbD[2] * ColorMath.XYZ_TO_CAM16RGB[0][2]);
        float gC = (rgbD[0] * ColorMath.XYZ_TO_CAM16RGB[1][0]) + (rgbD[1] * ColorMath.XYZ_TO_CAM16RGB[1][1]) + (rgbD[2] * ColorMath.XYZ_TO_CAM16RGB[1][2]);
        float bC = (rgbD[0] * ColorMath.XYZ_TO_CAM16RGB[2][0]) + (rgbD[1] * ColorMath.XYZ_TO_CAM16RGB[2][1]) + (rgbD[2] * ColorMath.XYZ_TO_CAM16RGB[2][2]);
        // Per-channel discount scaling, undone by the matching division in toArgb.
        float rAfD = viewing.rgbDiscount[0] * rC;
        float gAfD = viewing.rgbDiscount[1] * gC;
        float bAfD = viewing.rgbDiscount[2] * bC;
        // The absolute value is taken because a fractional power of a negative base gives NaN;
        // signum restores the sign on the next lines.
        float rAfDIntensity = (float) Math.pow((viewing.luminanceAdaptation * Math.abs(rAfD)) / 100.0, 0.42);
        float gAfDIntensity = (float) Math.pow((viewing.luminanceAdaptation * Math.abs(gAfD)) / 100.0, 0.42);
        float bAfDIntensity = (float) Math.pow((viewing.luminanceAdaptation * Math.abs(bAfD)) / 100.0, 0.42);
        float rA = (Math.signum(rAfD) * 400.0f * rAfDIntensity) / (rAfDIntensity + 27.13f);
        float gA = (Math.signum(gAfD) * 400.0f * gAfDIntensity) / (gAfDIntensity + 27.13f);
        float bA = (Math.signum(bAfD) * 400.0f * bAfDIntensity) / (bAfDIntensity + 27.13f);
        float a = (float) ((rA * 11.0d) + (gA * -12.0d) + bA) / 11.0f;
        float b = ((float) ((rA + gA) - (bA * 2.0d))) / 9.0f;
        float u = (((gA * 20.0f) + (rA * 20.0f)) + (21.0f * bA)) / 20.0f;
        float p2 = (((rA * 40.0f) + (gA * 20.0f)) + bA) / 20.0f;
        float atanDegrees = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        // atan2 returns values in (-180, 180], so negatives are shifted up by 360; a = 1, b = -1
        // gives -45 and then 315.
        float hueDegrees = atanDegrees < 0.0f ? atanDegrees + 360.0f : atanDegrees >= 360.0f ? atanDegrees - 360.0f : atanDegrees;
        float hRad = (hueDegrees * 3.1415927f) / 180.0f;
        // J is 100 times a power of the achromatic response relative to the white's; when p2 ·
        // backgroundInduction equals achromaticWhite the base is 1 and J is exactly 100.
        float j = ((float) Math.pow((p2 * viewing.backgroundInduction) / viewing.achromaticWhite, viewing.surroundExponent * viewing.baseExponent)) * 100.0f;
        double hueDegrees2 = hueDegrees < 20.14d ? hueDegrees + 360.0f : hueDegrees;
        // t grows with the opponent magnitude sqrt(a² + b²) and shrinks as u grows; the cosine
        // term keeps the hue factor between 2.8 and 4.8 before the 0.25 multiplier.
        float t = (float) (Math.cos((hueDegrees2 * Math.PI) / 180.0d + 2.0d) + 3.8d) * 0.25f * 3846.1538f * viewing.surroundFactor * viewing.chromaticInduction * ((float) Math.sqrt((b * b) + (a * a))) / (u + 0.305f);
        float alpha = ((float) Math.pow(1.64d - Math.pow(0.29d, viewing.backgroundRatio), 0.73d)) * ((float) Math.pow(t, 0.9d));
        // C = alpha · sqrt(J / 100), so J = 0 forces C to 0; toArgb inverts this with a guard for
        // that case.
        float c = alpha * ((float) Math.sqrt(j / 100.0d));
        float cK = viewing.luminanceAdaptationRoot * c;
        // 43.85965 is 1 / 0.0228, so M = ln(1 + 0.0228·cK) / 0.0228: about cK for small values,
        // growing only logarithmically after, and 0 when cK is 0.
        float m = (float) Math.log((cK * 0.0228f) + 1.0f) * 43.85965f;
        float s = 1.7f * j;
        float jstar = s / ((0.007f * j) + 1.0f);
        float aStar = m * ((float) Math.cos(hRad));
        float bStar = m * ((float) Math.sin(hRad));
        return new Cam16(hueDegrees, c, j, jstar, aStar, bStar);
    }

    /**
     * Takes J, C and h in degrees without range checks and repeats only fromInt's final steps for
     * M, J*, a* and b*.
     */
    public static Cam16 fromJch(float j, float c, float h) {
        ViewingConditions viewing = ViewingConditions.DEFAULT;
        float cK = viewing.luminanceAdaptationRoot * c;
        float m = (float) Math.log((cK * 0.0228d) + 1.0d) * 43.85965f;
        double hueRadians = (3.1415927f * h) / 180.0f;
        float aStar = m * ((float) Math.cos(hueRadians));
        float bStar = m * ((float) Math.sin(hueRadians));
        float s = 1.7f * j;
        float jstar = s / ((0.007f * j) + 1.0f);
        return new Cam16(h, c, j, jstar, aStar, bStar);
    }

    /**
     * Inverts fromInt step by step under the given viewing conditions and hands the resulting XYZ
     * to XyzConverter for packing.
     */
    public int toArgb(ViewingConditions viewing) {
        // Zero chroma or zero lightness gives alpha 0, avoiding division by sqrt(0); alpha 0 then
        // zeroes t, gamma, a and b, leaving only the achromatic response.
        float alpha = (chroma == 0.0f || lightness == 0.0f) ? 0.0f : chroma / ((float) Math.sqrt(lightness / 100.0d));
        double p2 = Math.pow(1.64d - Math.pow(0.29d, viewing.backgroundRatio), 0.73d);
        // The exponent 1.111… is 1 / 0.9, undoing the pow(t, 0.9) in fromInt.
        float t = (float) Math.pow(alpha / p2, 1.1111111111111112d);
        float hRad = hue * 3.1415927f / 180.0f;
        float eHue = 0.25f * ((float) (Math.cos(hRad + 2.0d) + 3.8d));
        // Inverts the J formula, so J = 100 gives exactly achromaticWhite.
        float ac = viewing.achromaticWhite * ((float) Math.pow(lightness / 100.0d, 1.0d / viewing.surroundExponent / viewing.baseExponent));
        float p1 = 3846.1538f * eHue * viewing.surroundFactor * viewing.chromaticInduction;
        float r = ac / viewing.backgroundInduction;
        float sinHue = (float) Math.sin(hRad);
        float cosHue = (float) Math.cos(hRad);
        // gamma is the opponent magnitude recovered from t; cos and sin of the hue split it back
        // into a and b.
        float gamma = (23.0f * (r + 0.305f) * t) / ((23.0f * p1) + (t * 11.0f * cosHue) + (108.0f * t * sinHue));
        float a = cosHue * gamma;
        float b = sinHue * gamma;
        // The divisions by 1403 solve the linear mix of r, a and b back into the three adapted
        // channels.
        float rA = ((460.0f * r) + (451.0f * a) + (288.0f * b)) / 1403.0f;
        float gA = ((460.0f * r) - (891.0f * a)) - (261.0f * b);
        float gA2 = gA / 1403.0f;
        float bA = ((460.0f * r) - (a * 220.0f)) - (6300.0f * b);
        float bA2 = bA / 1403.0f;
        // Inverts fromInt's 400x / (x + 27.13) compression; max(0, …) clamps the negative base
        // that arises once |channel| exceeds 400, and 2.3809… is 1 / 0.42.
        float rCBase = (float) Math.max(0.0d, (27.13d * Math.abs(rA)) / (400.0d - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0f / viewing.luminanceAdaptation) * ((float) Math.pow(rCBase, 2.380952380952381d));
        float gCBase = (float) Math.max(0.0d, (27.13d * Math.abs(gA2)) / (400.0d - Math.abs(gA2)));
        float gC = Math.signum(gA2) * (100.0f / viewing.luminanceAdaptation) * ((float) Math.pow(gCBase, 2.380952380952381d));
        float bCBase = (float) Math.max(0.0d, (27.13d * Math.abs(bA2)) / (400.0d - Math.abs(bA2)));
        float bC = Math.signum(bA2) * (100.0f / viewing.luminanceAdaptation) * ((float) Math.pow(bCBase, 2.380952380952381d));
        // Dividing by the discount undoes the multiplication applied in fromInt.
        float rF = rC / viewing.rgbDiscount[0];
        float gF = gC / viewing.rgbDiscount[1];
        float bF = bC / viewing.rgbDiscount[2];
        float x = (ColorMath.CAM16RGB_TO_XYZ[0][0] * rF) + (ColorMath.CAM16RGB_TO_XYZ[0][1] * gF) + (ColorMath.CAM16RGB_TO_XYZ[0][2] * bF);
        float y = (ColorMath.CAM16RGB_TO_XYZ[1][0] * rF) + (ColorMath.CAM16RGB_TO_XYZ[1][1] * gF) + (ColorMath.CAM16RGB_TO_XYZ[1][2] * bF);
        float z = (ColorMath.CAM16RGB_TO_XYZ[2][0] * rF) + (ColorMath.CAM16RGB_TO_XYZ[2][1] * gF) + (ColorMath.CAM16RGB_TO_XYZ[2][2] * bF);
        return XyzConverter.argbFromXyz(x, y, z);
    }

    public Cam16(float hue, float chroma, float lightness, float lightnessPrime, float redGreenAxis, float blueYellowAxis) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.lightnessPrime = lightnessPrime;
        this.redGreenAxis = redGreenAxis;
        this.blueYellowAxis = blueYellowAxis;
    }

}
