package android.support.v4.view.o3;

import android.os.Build;

/**
 * Wraps a record object and forwards each setter to the implementation chosen once for the running
 * platform.
 */
public class p
{
  private static final o b;
  private final Object a;

  // Pick the implementation matching the running platform level
  static
  {
    if (Build.VERSION.SDK_INT >= 16)
      b = new n();
    else if (Build.VERSION.SDK_INT >= 15)
      b = new m();
    else if (Build.VERSION.SDK_INT >= 14)
      b = new l();
    else
      b = new o();
  }

  /**
   * The record may be null, for instance when a() ran on the fallback implementation.
   */
  public p(Object record)
  {
    this.a = record;
  }

  public static p a()
  {
    return new p(b.a());
  }

  public void b(int value)
  {
    b.b(this.a, value);
  }

  public void c(int value)
  {
    b.c(this.a, value);
  }

  public void d(int value)
  {
    b.d(this.a, value);
  }

  public void e(int value)
  {
    b.e(this.a, value);
  }

  /**
   * Two wrappers are equal when their records are equal, or both null.
   */
  @Override
  public boolean equals(Object other)
  {
    if (this == other)
      return true;
    if (other == null)
      return false;
    if (p.class != other.getClass())
      return false;
    p otherRecord = (p)other;
    if (this.a == null) {
      if (otherRecord.a != null)
        return false;
    } else if (!this.a.equals(otherRecord.a)) {
      return false;
    }
    return true;
  }

  public void f(boolean scrollable)
  {
    b.f(this.a, scrollable);
  }

  /**
   * Must stay consistent with equals, so a null record hashes to 0.
   */
  @Override
  public int hashCode()
  {
    if (this.a == null)
      return 0;
    return this.a.hashCode();
  }
}
