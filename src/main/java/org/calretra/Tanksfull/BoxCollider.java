/*
 * Pushes a moving object back out of the solid strips of one tile. A caller sets the tile origin
 * and the hit flags, and checkCollisions then alters only the object's stepX and stepY. For each
 * flagged strip it finds the nearest of the strip's four edges and, when that edge lies within
 * collisionRadius, removes the part of the step that runs along the edge vector. reset clears the
 * flags between uses, and anyHit reports whether any flag is set.
 */
package org.calretra.Tanksfull;

class BoxCollider {
	/**
	 * Tile corner that every edge is offset from, using theview.TILE for the full side and 26.5
	 * for the width of a strip.
	 */
	float originX;
	float originY;
	final theview view;
	/**
	 * These flags are set by the caller; checkCollisions reads only top, right, bottom and left,
	 * while anyHit also counts center and corner.
	 */
	boolean hitTop;
	boolean hitRight;
	boolean hitBottom;
	boolean hitLeft;
	boolean hitCenter;
	boolean hitCorner;
	
	BoxCollider(theview view) {
		this.view = view;
	}

	/**
	 * Clears all six flags so that the hits from one tile do not carry over to the next check.
	 */
	void reset() {
		hitTop = false;
		hitRight = false;
		hitBottom = false;
		hitLeft = false;
		hitCenter = false;
		hitCorner = false;
	}

	/**
	 * True if any one of the six flags is set, including center and corner, which checkCollisions
	 * ignores.
	 */
	boolean anyHit() {
		return hitTop || hitRight || hitBottom || hitLeft || hitCenter || hitCorner;
	}
	
	// For each flagged part of the box, finds the nearest edge to obj and removes the part of obj's step that points into it
	void checkCollisions(GameObject obj, float collisionRadius) {
		float ans;
		// min is set once and is never reset between the four strips, so a later strip updates
		// nearestVector only if one of its edges is closer than every edge already measured. The
		// view's scratchVector and nearestVector serve as working storage here and are
		// overwritten.
		float min = 9999999f;
		// The top strip spans the full tile width and covers y from originY+TILE-26.5 up to
		// originY+TILE. Its four edges are tested in turn.
		if (hitTop) {
			view.scratchVector = view.horizontalEdgeOffset(obj.x, obj.y, originX, originX + theview.TILE, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}
			view.scratchVector = view.horizontalEdgeOffset(obj.x,  obj.y, originX, originX + theview.TILE, originY + theview.TILE - 26.5f, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}
			view.scratchVector = view.verticalEdgeOffset(obj.x, obj.y, originX, originY + theview.TILE - 26.5f, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}			
			view.scratchVector = view.verticalEdgeOffset(obj.x, obj.y, originX + theview.TILE, originY + theview.TILE - 26.5f, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}			
			// Squared lengths are compared, which avoids a square root; a radius of 20 gives a
			// limit of 400.
			if (min < collisionRadius * collisionRadius) {
				view.normalize(view.nearestVector);
				// After normalising, the dot product is the part of the step that runs along the
				// edge vector. For example, n=(1,0) with step (3,2) gives 3.
				ans = view.dot(view.nearestVector.offsetX, view.nearestVector.offsetY, obj.stepX, obj.stepY);
				// Only a positive component is removed, so a step pointing the other way is left
				// as it is. With the numbers above, n scaled by -3 is (-3,0), and the step becomes
				// (0,2).
				if (ans > 0) {
					view.scale(view.nearestVector, -ans);
					obj.stepX += view.nearestVector.offsetX;
					obj.stepY += view.nearestVector.offsetY;
				}				
			}
		}
		// The right strip spans the full width and covers y from originY to originY+26.5.
		if (hitRight) {
			view.scratchVector = view.horizontalEdgeOffset(obj.x, obj.y, originX, originX + theview.TILE, originY  + 26.5f, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}
			view.scratchVector = view.horizontalEdgeOffset(obj.x, obj.y, originX, originX + theview.TILE, originY, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}
			view.scratchVector = view.verticalEdgeOffset(obj.x, obj.y, originX, originY, originY + 26.5f, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}			
			view.scratchVector = view.verticalEdgeOffset(obj.x, obj.y, originX + theview.TILE, originY, originY + 26.5f, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}			
			if (min < collisionRadius * collisionRadius) {
				view.normalize(view.nearestVector);
				ans = view.dot(view.nearestVector.offsetX, view.nearestVector.offsetY, obj.stepX, obj.stepY);
				if (ans > 0) {
					view.scale(view.nearestVector, -ans);
					obj.stepX += view.nearestVector.offsetX;
					obj.stepY += view.nearestVector.offsetY;
				}				
			}
		}
		// The bottom strip spans the full height and covers x from originX to originX+26.5.
		if (hitBottom) {
			view.scratchVector = view.horizontalEdgeOffset(obj.x, obj.y, originX, originX + 26.5f, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}
			view.scratchVector = view.horizontalEdgeOffset(obj.x, obj.y, originX, originX + 26.5f, originY, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}
			view.scratchVector = view.verticalEdgeOffset(obj.x, obj.y, originX, originY, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}			
			view.scratchVector = view.verticalEdgeOffset(obj.x, obj.y, originX + 26.5f, originY, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}			
			if (min < collisionRadius * collisionRadius) {
				view.normalize(view.nearestVector);
				ans = view.dot(view.nearestVector.offsetX, view.nearestVector.offsetY, obj.stepX, obj.stepY);
				if (ans > 0) {
					view.scale(view.nearestVector, -ans);
					obj.stepX += view.nearestVector.offsetX;
					obj.stepY += view.nearestVector.offsetY;
				}				
			}
		}
		// The left strip spans the full height and covers x from originX+TILE-26.5 to
		// originX+TILE.
		if (hitLeft) {
			view.scratchVector = view.horizontalEdgeOffset(obj.x, obj.y, originX + theview.TILE - 26.5f, originX + theview.TILE, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}
			view.scratchVector = view.horizontalEdgeOffset(obj.x, obj.y, originX + theview.TILE - 26.5f, originX + theview.TILE, originY, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}
			view.scratchVector = view.verticalEdgeOffset(obj.x, obj.y, originX + theview.TILE - 26.5f, originY, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}			
			view.scratchVector = view.verticalEdgeOffset(obj.x, obj.y, originX + theview.TILE, originY, originY + theview.TILE, view.scratchVector);
			ans = view.lengthSquared(view.scratchVector);
			if (ans < min) {
				view.nearestVector.offsetX = view.scratchVector.offsetX;
				view.nearestVector.offsetY = view.scratchVector.offsetY;
				min = ans;
			}			
			if (min < collisionRadius * collisionRadius) {
				view.normalize(view.nearestVector);
				ans = view.dot(view.nearestVector.offsetX, view.nearestVector.offsetY, obj.stepX, obj.stepY);
				if (ans > 0) {
					view.scale(view.nearestVector, -ans);
					obj.stepX += view.nearestVector.offsetX;
					obj.stepY += view.nearestVector.offsetY;
				}				
			}
		}
		
	}
	
}
