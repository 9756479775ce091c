/*
 * Wraps an untyped accessibility record and forwards scroll setters to one implementation picked
 * by platform level in the static block. Each setter passes the stored record to that shared
 * implementation, so the wrapper keeps no scroll state of its own. Equality and hash code follow
 * the wrapped record, and two wrappers around null records are equal.
 */
package android.support.v4.view.accessibility;

import android.os.Build;

public class AccessibilityRecordCompat
{
  /**
   * Shared by every instance and assigned exactly once in the static block, so the branch taken
   * there fixes the behaviour of all wrappers in the process.
   */
  private static final AccessibilityRecordStubImpl IMPL;
  private final Object record;

  // Pick the implementation matching the running platform level
  static
  {
    // Levels are checked from newest to oldest so the most capable subclass wins; below ICS the
    // stub makes every setter a no-op and obtain() return null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      IMPL = new AccessibilityRecordJellyBeanImpl();
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
      IMPL = new AccessibilityRecordIcsMr1Impl();
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      IMPL = new AccessibilityRecordIcsImpl();
    else
      IMPL = new AccessibilityRecordStubImpl();
  }

  /**
   * The record may be null, for instance when obtain() ran on the fallback implementation.
   */
  public AccessibilityRecordCompat(Object record)
  {
    this.record = record;
  }

  public static AccessibilityRecordCompat obtain()
  {
    return new AccessibilityRecordCompat(IMPL.obtain());
  }

  public void setMaxScrollX(int value)
  {
    IMPL.setMaxScrollX(this.record, value);
  }

  public void setMaxScrollY(int value)
  {
    IMPL.setMaxScrollY(this.record, value);
  }

  public void setScrollX(int value)
  {
    IMPL.setScrollX(this.record, value);
  }

  public void setScrollY(int value)
  {
    IMPL.setScrollY(this.record, value);
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other)
      return true;
    if (other == null)
      return false;
    // Compares exact classes rather than using instanceof, so a subclass instance never equals a
    // plain wrapper, even around the same record.
    if (AccessibilityRecordCompat.class != other.getClass())
      return false;
    AccessibilityRecordCompat otherRecord = (AccessibilityRecordCompat)other;
    if (this.record == null) {
      if (otherRecord.record != null)
        return false;
    } else if (!this.record.equals(otherRecord.record)) {
      return false;
    }
    return true;
  }

  public void setScrollable(boolean scrollable)
  {
    IMPL.setScrollable(this.record, scrollable);
  }

  @Override
  public int hashCode()
  {
    // Returning 0 for a null record keeps hashCode consistent with equals, which treats two
    // null-wrapping instances as equal.
    if (this.record == null)
      return 0;
    return this.record.hashCode();
  }
}
