/*
 * Small static helpers for building text and for tinting a drawable through a color matrix filter.
 */
package app.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class DrawingUtils
{
  /**
   * Appends the number, then the text, and returns the builder's whole contents; for example "a"
   * with 3 and "b" gives "a3b".
   */
  public static String appendPair(StringBuilder builder, int number, String text)
  {
    builder.append(number);
    builder.append(text);
    return builder.toString();
  }

  public static StringBuilder newBuilder(String existing)
  {
    return new StringBuilder().append(existing);
  }

  public static void applyColorMatrix(ColorMatrix matrix, Drawable targetDrawable)
  {
    targetDrawable.setColorFilter(new ColorMatrixColorFilter(matrix));
  }
}
