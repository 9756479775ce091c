/*
 * Widens a four-point outline by pushing its points 0.3 apart across the heading angle.
 */
package org.calretra.Tanksfull;

class Treads {
	double angle;
	float radius;
	boolean active;
	float[] xs;
	float[] ys;
	
	Treads(theview mainView) {
		xs = new float[4];
		ys = new float[4];
	}

	/**
	 * The offsets add to the existing values, so each call widens the outline by another 0.6 in
	 * total. At angle 0, points 0 and 3 gain 0.3 in y and points 1 and 2 lose 0.3, while x barely
	 * changes.
	 */
	void computePoints() {
		float angle1 = (float) (angle - Math.PI / 2);
		float angle2 = (float) (angle + Math.PI / 2);
		
		double offset = .3f; // Offset applied to each side
		
		double dx1 = offset*Math.cos(angle2);
		double dy1 = offset*Math.sin(angle2);
		
		xs[0] += dx1;
		xs[3] += dx1;
		ys[0] += dy1;
		ys[3] += dy1;
		
		dx1 = offset*Math.cos(angle1);
		dy1 = offset*Math.sin(angle1);
		xs[1] += dx1;
		xs[2] += dx1;
		ys[1] += dy1;
		ys[2] += dy1;
	}
}
