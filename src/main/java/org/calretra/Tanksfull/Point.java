/*
 * Holds a pair of integer coordinates; the view argument is unused.
 */
package org.calretra.Tanksfull;

	class Point {
		int x;
		int y;
		
		Point(theview mainView, int _x, int _y) {
			x = _x;
			y = _y;
		}
	}
