/*
 * Holds a pair of float offsets and ignores the view passed to its constructor.
 */
package org.calretra.Tanksfull;

class Vector2
{
  float offsetX;
  float offsetY;

  Vector2(theview mainView)
  {
  }
}
