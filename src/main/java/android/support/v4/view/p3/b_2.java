package android.support.v4.view.p3;

import android.view.animation.Interpolator;

/**
 * Interpolates linearly between evenly spaced samples over 0..1. The array needs at least two
 * entries, or the step size is infinite.
 */
abstract class b_2
  implements Interpolator
{
  private final float[] a;
  private final float b;

  public b_2(float[] values)
  {
    this.a = values;
    this.b = (1.0F / (this.a.length - 1));
  }

  @Override
  public float getInterpolation(float input)
  {
    if (input >= 1.0F)
      return 1.0F;
    if (input <= 0.0F)
      return 0.0F;
    // Clamping to length - 2 keeps position + 1 in bounds. For example, with 5 values the step is
    // 0.25 and input 0.6 gives position 2.
    int position = Math.min((int)(input * (this.a.length - 1)), this.a.length - 2);
    float quantized = position * this.b;
    float diff = (input - quantized) / this.b;
    return this.a[position] + diff * (this.a[(position + 1)] - this.a[position]);
  }
}
