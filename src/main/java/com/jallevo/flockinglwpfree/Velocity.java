package com.jallevo.flockinglwpfree;

/**
 * Mutable 2D velocity; a new instance starts at rest (0, 0).
 */
class Velocity
{
	/** horizontal velocity */
	public float x = 0,
	/** vertical velocity */
			 y = 0;
}
