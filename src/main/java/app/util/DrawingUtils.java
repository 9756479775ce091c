package app.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class DrawingUtils
{
  /**
   * Appends the number and then the text to the builder, and returns everything the builder holds
   * so far.
   */
  public static String appendPair(StringBuilder builder, int position, String breaking)
  {
    builder.append(position);
    builder.append(breaking);
    return builder.toString();
  }

  public static StringBuilder newBuilder(String existing)
  {
    return new StringBuilder().append(existing);
  }

  /**
   * Replaces any color filter on the drawable with one built from the matrix.
   */
  public static void applyColorMatrix(ColorMatrix filter, Drawable targetDrawable)
  {
    targetDrawable.setColorFilter(new ColorMatrixColorFilter(filter));
  }
}
