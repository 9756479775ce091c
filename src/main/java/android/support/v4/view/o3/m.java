package android.support.v4.view.o3;

import android.view.accessibility.AccessibilityRecord;

/**
 * Adds the max scroll setters on top of l, so every setter in o is backed by the platform.
 */
class m extends l
{
  @Override
  public void b(Object record, int value)
  {
    ((AccessibilityRecord)record).setMaxScrollX(value);
  }

  @Override
  public void c(Object record, int value)
  {
    ((AccessibilityRecord)record).setMaxScrollY(value);
  }
}
