package com.jallevo.flockinglwpfree;

import java.util.Random;

/**
 * Flock over a width x height area, moved one step at a time by the Boids rules: cohesion,
 * alignment, separation, and a pull toward a target place while one is set.
 */
class Boids
{
	/** speed limit, in pixels per step */
	public static float mMaxBoidSpeed = 10.0f;
	/** boids nearer than this push apart */
	public static float mBoidDist = 60.0f;

	private final Boid[] mBoids;
	private final int mWidth;
	private final int mHeight;
	private final int mFrames;

	private boolean mHasTarget = false;
	private float mTargetX, mTargetY, mTargetWeight;

	Boids(int count, int width, int height, int frames)
	{
		mWidth = width;
		mHeight = height;
		mFrames = frames;
		mBoids = new Boid[count];

		Random random = new Random();
		for (int ii = 0; ii < count; ii++)
		{
			Boid boid = new Boid();
			boid.mPosition.x = random.nextFloat() * width;
			boid.mPosition.y = random.nextFloat() * height;
			double angle = random.nextDouble() * 2 * Math.PI;
			float speed = random.nextFloat() * mMaxBoidSpeed;
			boid.mVelocity.x = (float)Math.cos(angle) * speed;
			boid.mVelocity.y = (float)Math.sin(angle) * speed;
			boid.mState = random.nextInt(frames);
			mBoids[ii] = boid;
		}
	}

	/**
	 * Pulls the flock toward (x, y): each step adds weight / 10 of a boid's distance to the
	 * target to its velocity.
	 */
	void setTargetPlace(float x, float y, float weight)
	{
		mTargetX = x;
		mTargetY = y;
		mTargetWeight = weight;
		mHasTarget = true;
	}

	void setTargetNone()
	{
		mHasTarget = false;
	}

	void moveToNext()
	{
		int count = mBoids.length;
		float sumX = 0, sumY = 0, sumVX = 0, sumVY = 0;
		for (Boid boid : mBoids)
		{
			sumX += boid.mPosition.x;
			sumY += boid.mPosition.y;
			sumVX += boid.mVelocity.x;
			sumVY += boid.mVelocity.y;
		}

		for (Boid boid : mBoids)
		{
			Position p = boid.mPosition;
			Velocity v = boid.mVelocity;

			if (count > 1)
			{
				// alignment: an eighth of the way to the others' mean velocity
				v.x += ((sumVX - v.x) / (count - 1) - v.x) / 8;
				v.y += ((sumVY - v.y) / (count - 1) - v.y) / 8;
				// cohesion: 1% of the way to the centre of the others
				v.x += ((sumX - p.x) / (count - 1) - p.x) / 100;
				v.y += ((sumY - p.y) / (count - 1) - p.y) / 100;
			}

			// separation: away from each boid nearer than mBoidDist
			for (Boid other : mBoids)
			{
				float dx = p.x - other.mPosition.x;
				float dy = p.y - other.mPosition.y;
				if (other != boid && dx * dx + dy * dy < mBoidDist * mBoidDist)
				{
					v.x += dx / 2;
					v.y += dy / 2;
				}
			}

			if (mHasTarget)
			{
				v.x += (mTargetX - p.x) * mTargetWeight / 10;
				v.y += (mTargetY - p.y) * mTargetWeight / 10;
			}

			float speed = (float)Math.sqrt(v.x * v.x + v.y * v.y);
			if (speed > mMaxBoidSpeed)
			{
				v.x = v.x / speed * mMaxBoidSpeed;
				v.y = v.y / speed * mMaxBoidSpeed;
			}

			p.x += v.x;
			p.y += v.y;
			// bounce off the edges of the area
			if (p.x < 0 || p.x > mWidth)
			{
				p.x = Math.max(0, Math.min(mWidth, p.x));
				v.x = -v.x;
			}
			if (p.y < 0 || p.y > mHeight)
			{
				p.y = Math.max(0, Math.min(mHeight, p.y));
				v.y = -v.y;
			}

			boid.mState = (boid.mState + 1) % mFrames;
		}
	}

	Boid[] getBoids()
	{
		return mBoids;
	}

	int getTotal()
	{
		return mBoids.length;
	}
}
