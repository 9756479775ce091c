/*
 * Game object that a Cannon moves and angles, storing its relative turn.
 */
package org.calretra.Tanksfull;

class Guide extends GameObject
{
  double turn;

  Guide(theview mainView) {
    super(mainView);
    this.type = 26;
    this.canMove = true;
    this.targetX = 10.0F;
  }
}
