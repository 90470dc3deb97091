package com.jallevo.flockinglwpfree;

/**
 * One member of the flock: where it is, how it moves and which sprite frame it shows.
 */
class Boid
{
	public Position mPosition = new Position();
	public Velocity mVelocity = new Velocity();
	/** current sprite frame, below the sheet's frame count */
	public int mState = 0;
}
