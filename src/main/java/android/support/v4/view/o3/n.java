package android.support.v4.view.o3;

/**
 * Changes nothing from m; it is chosen for platform level 16 and above.
 */
class n extends m
{
}
