/*
 * Maps an input in 0..1 onto evenly spaced samples by linear blending between neighbours, and
 * clamps inputs outside that range to 0 and 1.
 */
package android.support.v4.view.animation;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator
  implements Interpolator
{
  private final float[] values;
  private final float stepSize;

  public LookupTableInterpolator(float[] values)
  {
    this.values = values;
    this.stepSize = 1.0F / (this.values.length - 1);
  }

  @Override
  public float getInterpolation(float input)
  {
    if (input >= 1.0F)
      return 1.0F;
    if (input <= 0.0F)
      return 0.0F;
    // Capping at length-2 keeps position+1 in range; with samples {0, 0.2, 1} and input 0.75,
    // position is 1, diff 0.5 and the result is 0.6.
    int position = Math.min((int)(input * (this.values.length - 1)), this.values.length - 2);
    float quantized = position * this.stepSize;
    float diff = (input - quantized) / this.stepSize;
    return this.values[position] + diff * (this.values[position + 1] - this.values[position]);
  }
}
