/*
 * Game object that keeps a Guide placed backward along its own heading and turns that guide toward
 * a target point. The guide field must be set before advance or aimAt runs, since both read it
 * without a null check. advance places the guide, and aimAt stores the guide's turn relative to
 * the cannon's angle.
 */
package org.calretra.Tanksfull;

class Cannon extends GameObject
{
  boolean armed;
  float spread;
  float power;
  float guideOffset;
  float maxTurn = 75.0F;
  float maxRange = 200.0F;
  Guide guide;
  double timer;

  Cannon(theview mainView) {
    super(mainView);
    this.canMove = true;
    this.type = 25;
  }

  void advance()
  {
    if (!this.alive) return;
    // Subtype 0 puts the guide one unit back, and any other subtype puts it two units back.
    if (this.subtype == 0) this.guideOffset = -1.0F; else
      this.guideOffset = -2.0F;
    this.guide.x = this.x + (float)Math.cos(this.angle) * this.guideOffset;
    this.guide.y = this.y + (float)Math.sin(this.angle) * this.guideOffset;

    this.guide.angle = (float)(this.angle + this.guide.turn);
  }

  void aimAt(float x, float y) {
    this.guide.angle = (float)Math.atan2(y - this.guide.y, x - this.guide.x);

    // Keep the relative turn within -PI..PI
    this.guide.turn = this.guide.angle - this.angle;
    if (this.guide.turn > Math.PI) this.guide.turn -= 2 * Math.PI;

    // For example, a heading of 3.0 rad and a target angle of -3.0 give a turn of -6.0, which
    // wraps to about 0.28.
    if (this.guide.turn < -Math.PI) this.guide.turn += 2 * Math.PI;
  }
}
