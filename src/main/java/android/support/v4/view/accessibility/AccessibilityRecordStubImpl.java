package android.support.v4.view.accessibility;

/**
 * Fallback with no record support: obtain() returns null and every setter ignores its arguments.
 */
class AccessibilityRecordStubImpl
{
  /**
   * Used below ICE_CREAM_SANDWICH, so callers must accept a null record.
   */
  public Object obtain()
  {
    return null;
  }

  /**
   * The record is never read, so a null one from obtain() is harmless.
   */
  public void setMaxScrollX(Object record, int value)
  {
  }

  public void setMaxScrollY(Object record, int value)
  {
  }

  public void setScrollX(Object record, int value)
  {
  }

  public void setScrollY(Object record, int value)
  {
  }

  public void setScrollable(Object record, boolean scrollable)
  {
  }
}
