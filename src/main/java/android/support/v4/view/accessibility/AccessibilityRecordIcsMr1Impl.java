package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityRecord;

/**
 * Adds the max scroll setters on top of AccessibilityRecordIcsImpl, so every setter in
 * AccessibilityRecordStubImpl is backed by the platform.
 */
class AccessibilityRecordIcsMr1Impl extends AccessibilityRecordIcsImpl
{
  /**
   * The static block in AccessibilityRecordCompat picks this class only from ICS_MR1 on, so these
   * calls run only there.
   */
  @Override
  public void setMaxScrollX(Object record, int value)
  {
    ((AccessibilityRecord)record).setMaxScrollX(value);
  }

  @Override
  public void setMaxScrollY(Object record, int value)
  {
    ((AccessibilityRecord)record).setMaxScrollY(value);
  }
}
