/*
 * Checks Boids stepping: speed, area and frame limits over many steps, and that a pair parts when
 * near and gathers when far.
 */
package com.jallevo.flockinglwpfree;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BoidsTest
{
	/** Puts a boid at rest at (x, y). */
	static Boid place(Boid boid, float x, float y)
	{
		boid.mPosition.x = x;
		boid.mPosition.y = y;
		boid.mVelocity.x = 0;
		boid.mVelocity.y = 0;
		return boid;
	}

	private static double distance(Boid a, Boid b)
	{
		return Math.hypot(a.mPosition.x - b.mPosition.x, a.mPosition.y - b.mPosition.y);
	}

	@Test
	public void stepsKeepSpeedAreaAndFrameLimits()
	{
		Boids boids = new Boids(30, 960, 800, 16);
		boids.getBoids()[0].mState = 15;
		boids.moveToNext();
		// 15 + 1 wraps to 0 modulo the 16 frames.
		assertEquals(0, boids.getBoids()[0].mState);

		// A target outside the area keeps boids pressed against the edges, where the clamp must
		// hold them.
		boids.setTargetPlace(2000, -500, 0.5f);
		for (int step = 0; step < 200; step++)
		{
			boids.moveToNext();
			for (Boid boid : boids.getBoids())
			{
				assertTrue(Math.hypot(boid.mVelocity.x, boid.mVelocity.y) <= Boids.mMaxBoidSpeed + 1e-3);
				assertTrue(boid.mPosition.x >= 0 && boid.mPosition.x <= 960);
				assertTrue(boid.mPosition.y >= 0 && boid.mPosition.y <= 800);
				assertTrue(boid.mState >= 0 && boid.mState < 16);
			}
		}
	}

	@Test
	public void nearBoidsPartAndFarBoidsGather()
	{
		Boids boids = new Boids(2, 960, 800, 1);
		Boid a = place(boids.getBoids()[0], 100, 100);
		Boid b = place(boids.getBoids()[1], 100 + Boids.mBoidDist / 2, 100);
		boids.moveToNext();
		// 30 apart, under mBoidDist 60: a gets -15 from separation and 0.3 from cohesion, capped
		// from -14.7 to -10, and b, pushed from a's new place, moves +10, leaving 50.
		assertTrue(distance(a, b) > Boids.mBoidDist / 2);

		place(a, 100, 100);
		place(b, 100 + Boids.mBoidDist * 3, 100);
		boids.moveToNext();
		// 180 apart, only cohesion acts: each moves 1.8 toward the other, leaving 176.4.
		assertTrue(distance(a, b) < Boids.mBoidDist * 3);
	}
}
