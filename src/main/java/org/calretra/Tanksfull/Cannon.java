package org.calretra.Tanksfull;

class Cannon extends GameObject
{
  boolean armed;
  float spread;
  float power;
  float speed;
  float maxTurn = 75.0F;
  float maxRange = 200.0F;
  Guide guide;
  double timer;

  Cannon(theview mainView) {
    super(mainView);
    this.canMove = true;
    this.type = 25;
  }

  /**
   * Places the guide just behind the cannon along its facing, 1 unit back for subtype 0 and 2
   * units for any other subtype. The guide's angle is the cannon's angle plus its turn.
   */
  void advance()
  {
    if (!this.alive) return;
    if (this.subtype == 0) this.speed = -1.0F; else
      this.speed = -2.0F;
    this.guide.startX = (this.startX + (float)Math.cos(this.elapsed) * this.speed);
    this.guide.startY = (this.startY + (float)Math.sin(this.elapsed) * this.speed);

    this.guide.elapsed = (float)(this.elapsed + this.guide.turn);
  }

  void aimAt(float startX, float startY) {
    this.guide.elapsed = ((float)Math.atan2(startY - this.guide.startY, startX - this.guide.startX));

    double bearing = this.guide.elapsed - this.elapsed;

    // Keep the relative turn within -PI..PI
    this.guide.turn = bearing;
    if (this.guide.turn > 3.141592653589793D) this.guide.turn -= 6.283185307179586D;

    if (this.guide.turn < -3.141592653589793D) this.guide.turn += 6.283185307179586D;
  }
}
