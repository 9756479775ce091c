/*
 * The per-frame contract: implementations subtract elapsedTime from their timer and stop when it
 * reaches zero.
 */
package org.calretra.Tanksfull;

interface Updatable {

	public void update(float elapsedTime);
	
}
