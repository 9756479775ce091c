/*
 * Lets a widget take a tint color list and a blend mode.
 */
package android.support.v4.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface Tintable
{
  void setTintMode(PorterDuff.Mode mode);

  void setTintList(ColorStateList colors);
}
