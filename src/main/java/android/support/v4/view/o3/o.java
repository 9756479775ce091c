package android.support.v4.view.o3;

/**
 * Fallback with no record support: a() returns null and every setter ignores its arguments.
 */
class o
{
  public Object a()
  {
    return null;
  }

  public void b(Object record, int value)
  {
  }

  public void c(Object record, int value)
  {
  }

  public void d(Object record, int value)
  {
  }

  public void e(Object record, int value)
  {
  }

  public void f(Object record, boolean scrollable)
  {
  }
}
