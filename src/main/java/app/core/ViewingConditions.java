/*
 * Holds the parameters of a CAM16 viewing environment and builds one default set in a static
 * initializer. The initializer maps the white point through the cat16 matrix, derives a blend
 * weight for adaptation, per-channel factors, the luminance factor fl and the background terms,
 * and packs them into DEFAULT. The constructor only stores its arguments, so the array passed as
 * rgbFactors is kept by reference.
 */
package app.core;

import app.util.Preconditions;

public final class ViewingConditions {
  public static final ViewingConditions DEFAULT;
  public final float achromaticResponse;
  public final float backgroundRatio;
  public final float fl;
  public final float flRoot;
  public final float nbb;
  public final float nc;
  public final float ncb;
  public final float[] rgbFactors;
  public final float surround;
  public final float z;

  // Default viewing conditions derived from the standard white point.
  static {
    float[] whitePoint = Preconditions.whitePoint;
    // The scaled value drives both the adaptation weight and fl below.
    float yFromLstar50 =
        (float) ((Preconditions.yFromLstar50() * 63.661977236758134d) / 100.0d);
    float[][] cat16 = Preconditions.cat16;
    // White point converted into the CAM16 RGB space.
    float rW = (cat16[0][0] * whitePoint[0]) + (cat16[0][1] * whitePoint[1])
        + (cat16[0][2] * whitePoint[2]);
    float gW = (cat16[1][0] * whitePoint[0]) + (cat16[1][1] * whitePoint[1])
        + (cat16[1][2] * whitePoint[2]);
    float bW = (cat16[2][0] * whitePoint[0]) + (cat16[2][1] * whitePoint[1])
        + (cat16[2][2] * whitePoint[2]);
    float offset;
    float base;
    // The test 1.0 >= 0.9 always holds, so offset 0.100000046 and base 0.59 are used, giving a
    // surroundFactor of about 0.69.
    if (1.0f >= 0.9d) {
      offset = 0.100000046f;
      base = 0.59f;
    } else {
      offset = 0.12999998f;
      base = 0.525f;
    }
    float surroundFactor = offset + base;
    float lerp =
        (1.0f - (0.2777778f * ((float) Math.exp(((-yFromLstar50) - 42.0f) / 92.0f)))) * 1.0f;
    // The clamp keeps the blend weight in [0, 1], so each channel factor lies between 1 and 100
    // divided by that channel's white value.
    if (lerp > 1.0f) {
      lerp = 1.0f;
    } else if (lerp < 0.0f) {
      lerp = 0.0f;
    }
    // This blends full adaptation (100 over the channel's white) with none (1); with lerp at 1 and
    // rW at 100, the factor is exactly 1.
    float rFactor = ((100.0f / rW) * lerp) + 1.0f - lerp;
    float gFactor = ((100.0f / gW) * lerp) + 1.0f - lerp;
    float bFactor = ((100.0f / bW) * lerp) + 1.0f - lerp;
    // For a large luminance, k4 is near 0 and fl tends to 0.1 times the cube root of five times
    // the luminance; for a luminance near 0, k4 nears 1 and fl tends to the luminance itself.
    float k = 1.0f / ((5.0f * yFromLstar50) + 1.0f);
    float k4 = k * k * k * k;
    float k4F = 1.0f - k4;
    float fl = (0.1f * k4F * k4F * ((float) Math.cbrt(yFromLstar50 * 5.0d))) + (k4 * yFromLstar50);
    // Worked example: a ratio of 0.2 gives z ≈ 1 + 0.447 + 0.48 ≈ 1.93 and nbb ≈ 0.725 / 0.725 ≈
    // 1.0.
    float ratio = Preconditions.yFromLstar50() / whitePoint[1];
    float z = ((float) Math.sqrt(ratio)) + 1.48f;
    float nbb = 0.725f / ((float) Math.pow(ratio, 0.2d));
    float[] adapted = new float[3];
    adapted[0] = (float) Math.pow((rFactor * fl * rW) / 100.0d, 0.42d);
    adapted[1] = (float) Math.pow((gFactor * fl * gW) / 100.0d, 0.42d);
    adapted[2] = (float) Math.pow((bFactor * fl * bW) / 100.0d, 0.42d);
    // Each adapted channel is compressed by 400x/(x + 27.13), which rises toward 400 as x grows.
    float[] rgbA = {
        (adapted[0] * 400.0f) / (adapted[0] + 27.13f),
        (adapted[1] * 400.0f) / (adapted[1] + 27.13f),
        (400.0f * adapted[2]) / (adapted[2] + 27.13f)
    };

    // Red is weighted 2, green 1 and blue 0.05, then the sum is scaled by nbb; the same nbb value
    // also fills ncb, and nc is fixed at 1.
    float achromatic = ((rgbA[2] * 0.05f) + ((rgbA[0] * 2.0f) + rgbA[1])) * nbb;
    // flRoot is fl raised to the power 0.25, computed once here so it need not be recomputed
    // later.
    DEFAULT = new ViewingConditions(ratio, achromatic, nbb, nbb, surroundFactor, 1.0f,
        new float[]{rFactor, gFactor, bFactor}, fl, (float) Math.pow(fl, 0.25d), z);
  }

  public ViewingConditions(float backgroundRatio, float achromaticResponse, float nbb, float ncb,
      float surround, float nc, float[] rgbFactors, float fl, float flRoot, float z) {
    this.backgroundRatio = backgroundRatio;
    this.achromaticResponse = achromaticResponse;
    this.nbb = nbb;
    this.ncb = ncb;
    this.surround = surround;
    this.nc = nc;
    this.rgbFactors = rgbFactors;
    this.fl = fl;
    this.flRoot = flRoot;
    this.z = z;
  }
}
