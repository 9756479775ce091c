package android.support.v4.view.accessibility;

/**
 * Changes nothing from AccessibilityRecordIcsMr1Impl; it is chosen for platform level 16 and above.
 */
class AccessibilityRecordJellyBeanImpl extends AccessibilityRecordIcsMr1Impl
{
}
