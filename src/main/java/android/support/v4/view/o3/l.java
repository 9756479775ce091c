package android.support.v4.view.o3;

import android.view.accessibility.AccessibilityRecord;

/**
 * Adds the scroll setters available on AccessibilityRecord; max scroll setters stay as the no-ops
 * inherited from o.
 */
class l extends o
{
  @Override
  public Object a()
  {
    return AccessibilityRecord.obtain();
  }

  @Override
  public void d(Object record, int value)
  {
    ((AccessibilityRecord)record).setScrollX(value);
  }

  @Override
  public void e(Object record, int value)
  {
    ((AccessibilityRecord)record).setScrollY(value);
  }

  @Override
  public void f(Object record, boolean scrollable)
  {
    ((AccessibilityRecord)record).setScrollable(scrollable);
  }
}
