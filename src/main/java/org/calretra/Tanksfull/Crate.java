/*
 * Passive game object tagged with type 22 that adds nothing else.
 */
package org.calretra.Tanksfull;

class Crate extends GameObject
{
  Crate(theview mainView) {
    super(mainView);
    this.type = 22;
  }
}
