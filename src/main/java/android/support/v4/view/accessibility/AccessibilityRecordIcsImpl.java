package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityRecord;

/**
 * Adds the scroll setters available on AccessibilityRecord; max scroll setters stay as the no-ops
 * inherited from AccessibilityRecordStubImpl.
 */
class AccessibilityRecordIcsImpl extends AccessibilityRecordStubImpl
{
  @Override
  public Object obtain()
  {
    // The platform record is kept as a plain Object, so callers never touch AccessibilityRecord
    // directly.
    return AccessibilityRecord.obtain();
  }

  /**
   * The cast assumes the record came from obtain() here. A null record throws.
   */
  @Override
  public void setScrollX(Object record, int value)
  {
    ((AccessibilityRecord)record).setScrollX(value);
  }

  @Override
  public void setScrollY(Object record, int value)
  {
    ((AccessibilityRecord)record).setScrollY(value);
  }

  @Override
  public void setScrollable(Object record, boolean scrollable)
  {
    ((AccessibilityRecord)record).setScrollable(scrollable);
  }
}
