/*
 * Runs a live wallpaper that draws a background bitmap stretched to the wallpaper size, with a
 * flock of animated sprites on top whose positions and frames come from a Boids object. The
 * service records the desired wallpaper size once, and each engine reads the shared prefs in its
 * constructor and again on every change, rebuilding the background, sprite sheet and Boids set.
 * Drawing is a Handler loop: drawFrame reposts the draw runnable while visible, and the runnable
 * draws and then advances the flock one step. Pressing or dragging gives the flock a target point,
 * and any other touch action clears it.
 */
package com.jallevo.flockinglwpfree;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.InputStream;

public class FlockingLWPFree extends WallpaperService
{
	// size of paper
	static int mWallpaperWidth;
	static int mWallpaperHeight;

	// size of view
	static int mViewWidth;
	static int mViewHeight;

	// infomation of background and needle
	int mPadX = 20;
	int mPadY = 20;
	
	int mShadeShift = 30;
	int mShadeColor = 0x70000000;
	
	int mCellW = 60;
	int mCellH = 60;
	
	int mRoundCorner = 0;
	
	public static int mBGColor = Color.BLACK;
	
	public static int mPenColor = Color.WHITE;
	
	/**
	 * Background already scaled to the wallpaper size; setSceneBackground recycles the old one
	 * before replacing it.
	 */
	private Bitmap mSceneBitmap = null;
	
	/**
	 * Background choice: 1 picks bg1 and any other value bg0, unless mMyBG is set and the image at
	 * mMyBGFileUri decodes.
	 */
	private int mSampleBG = 0;
	private String mMyBGFileUri = null;
	private boolean mMyBG = false;
	
	/**
	 * Frames per second; drawFrame waits 1000 / mFrameRate ms between frames, so 20 gives 50 ms.
	 */
	private int mFrameRate = 20;
	private int mDelay = 50;
	
	private int mBoidImageType = 0;
	int mBoidCount = 10;
	int mOldBoidCount = 0;
	private Bitmap mBoidSpriteSheet = null;
    /**
     * One cell of the sprite sheet; setSprites sets the cell size per sprite type and derives the
     * row and column counts from the sheet's pixel size.
     */
    private int mSpriteWidth = 64;
    private int mSpriteHeight = 64;
    private int mSpriteRow = 4;
    private int mSpriteCol = 4;

	@Override
	public void onCreate()
	{
		super.onCreate();

		WallpaperManager wmgr = WallpaperManager.getInstance(this.getApplicationContext());
		mWallpaperWidth = wmgr.getDesiredMinimumWidth();
		mWallpaperHeight = wmgr.getDesiredMinimumHeight();
	}

	@Override
	public Engine onCreateEngine()
	{
		return new MyEngine();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	class MyEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		private final Handler mHandler = new Handler();
		private boolean mVisible;
		
		private float mOffset = 0.0f;
		private final Paint mPaint = new Paint();
		
		private Boids mBoids = null;

		/**
		 * A field initializer runs before the constructor body, so the prefs already exist when
		 * the constructor registers on them.
		 */
		private SharedPreferences mPrefs = getSharedPreferences(MyAppInfo.SHARED_PREFS_NAME, MODE_PRIVATE);

		MyEngine()
		{
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Called once with a null key so every setting is loaded before the first frame.
			onSharedPreferenceChanged(mPrefs, null);
		}
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
		{
			// These prefs hold numbers as strings, so each is parsed, with the current field value
			// as a string for the default when the key is missing.
			mSampleBG = Integer.parseInt(prefs.getString("lwp_samplebg", "" + mSampleBG));
			mMyBG = prefs.getBoolean("lwp_mybg", mMyBG);
			mMyBGFileUri = prefs.getString("mybgfileuri", mMyBGFileUri);
			setSceneBackground(); // from one of above 3
			
			mBoidImageType = Integer.parseInt(prefs.getString("lwp_boidtype", "" + mBoidImageType));
			mBoidCount = Integer.parseInt(prefs.getString("lwp_boidcount", "" + mBoidCount));
			// Must run before the Boids are built, because their frame count, rows times columns,
			// comes from the sheet loaded here.
			setSprites(mBoidImageType);
			mBoids = new Boids(mBoidCount, mWallpaperWidth, mWallpaperHeight, mSpriteRow*mSpriteCol);
			
			mFrameRate = Integer.parseInt(prefs.getString("lwp_framerate", "" + mFrameRate ));
			Boids.mMaxBoidSpeed = Float.parseFloat(prefs.getString("lwp_boidspeed", "" + Boids.mMaxBoidSpeed));
			Boids.mBoidDist = Float.parseFloat(prefs.getString("lwp_boiddist", "" + Boids.mBoidDist));
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			// Removes any pending frame so the loop stops with the engine.
			mHandler.removeCallbacks(mDrawThread);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			mVisible = visible;
			// Becoming visible restarts the loop, since drawFrame reposts itself; hiding removes
			// the pending frame.
			if (visible)
			{
				drawFrame();
			}
			else
			{
				mHandler.removeCallbacks(mDrawThread);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			super.onSurfaceChanged(holder, format, width, height);

			mViewWidth = width;
			mViewHeight = height;

			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder)
		{
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawThread);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset)
		{
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// The pixel offset becomes the x at which the background is drawn, so it pans as the
			// home screens scroll.
			mOffset = xPixelOffset;
			drawFrame();
		}

		@Override
		public void onTouchEvent(MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Press and drag set a target at the touch point, passing 0.5 as the third
				// argument; lifting or cancelling clears the target.
				mBoids.setTargetPlace(event.getX(), event.getY(), 0.5f);
			}
			else
			{
				mBoids.setTargetNone();
			}
			super.onTouchEvent(event);
		}

		/**
		 * One tick of the loop: draw, then step the flock; the next tick is posted by drawFrame,
		 * not here.
		 */
		private final Runnable mDrawThread = new Runnable()
		{
			@Override
			public void run()
			{
				drawFrame();

				if (mBoids != null) // update boid information
				{
					mBoids.moveToNext();
				}

				try { Thread.sleep(mDelay); } catch (Exception e) { }
			}
		};

		void drawFrame()
		{
			final SurfaceHolder holder = getSurfaceHolder(); 
			final Rect frame = holder.getSurfaceFrame();
			final int width = frame.width();
			final int height = frame.height();
			Canvas c = null;
			try
			{
				// lockCanvas can return null while the surface is not ready; nothing is drawn
				// then, but the next frame is still scheduled.
				c = holder.lockCanvas();
				if (c != null)
				{
					// doodle background
					c.drawBitmap(mSceneBitmap, mOffset, 0, null);
					
					if (mBoids != null)
					{
						if (mBoidSpriteSheet != null) 
						{
							// boids
							Boid boids[] = mBoids.getBoids();
				            
				            int count = mBoids.getTotal();
				            int itop, ileft;
				            Rect src;
				            Rect dest;

				            for (int ii = 0; ii < count; ii++)
				            {
				                // mState picks a cell row by row: with 4 columns of 64 by 64
				                // cells, state 6 gives row 1, column 2, so top 64 and left 128.
				                itop = (boids[ii].mState / mSpriteCol) * mSpriteHeight;
				                ileft = (boids[ii].mState % mSpriteCol) * mSpriteWidth;
				                
				                src = new Rect(ileft, itop, ileft + mSpriteWidth, itop + mSpriteHeight);
								// Each sprite is drawn at its cell size, unscaled, with its
								// top-left corner at the boid's position.
								dest = new Rect((int)boids[ii].mPosition.x, (int)boids[ii].mPosition.y, (int)boids[ii].mPosition.x + mSpriteWidth,
										(int)boids[ii].mPosition.y + mSpriteHeight);
				                c.drawBitmap(mBoidSpriteSheet, src, dest, null);
				            }
						}
					}
				}
			}
			finally
			{
				if (c != null)
				{
					holder.unlockCanvasAndPost(c);
				}
			}

			// Removing first leaves at most one pending frame, since drawFrame is also called from
			// the visibility, surface and offset callbacks.
			mHandler.removeCallbacks(mDrawThread);
			if (mVisible)
			{
				mHandler.postDelayed(mDrawThread, 1000 / mFrameRate);
			}
		}
	}
	
	void setSceneBackground()
	{
		Bitmap originBitmap = null;
		
		if (mMyBG && mMyBGFileUri != null) // background image from user file
		{
			// Any failure to open or decode leaves originBitmap null, so the bundled image below
			// is used instead.
			try (InputStream in = getContentResolver().openInputStream(Uri.parse(mMyBGFileUri)))
			{
				originBitmap = BitmapFactory.decodeStream(in);
			}
			catch (Exception e)
			{
			}
		}
		
		if (originBitmap == null) // background image from system
		{
			if (mSampleBG != 1)
			{
				originBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg0);
			}
			else
			{
				originBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg1);
			}
		}

		if (originBitmap != null)
		{
			if (mSceneBitmap != null)
			{
				mSceneBitmap.recycle();
			}

			int originWidth = originBitmap.getWidth();
			int originHeight = originBitmap.getHeight();

			// Width and height scale separately, so aspect is not kept: a 1000 by 500 image on a
			// 2000 by 1600 wallpaper gets sw 2.0 and sh 3.2.
			final float sw = (1.0f * mWallpaperWidth) / originWidth;
			final float sh = (1.0f * mWallpaperHeight) / originHeight;

			final Matrix matrix = new Matrix();
			matrix.setScale(sw, sh);

			mSceneBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originWidth, originHeight, matrix, true);
			
			// At the wallpaper's size already, createBitmap hands back the same bitmap.
			if (mSceneBitmap != originBitmap)
			{
				originBitmap.recycle();
			}
		}
	}

	void setSprites(int type)
	{
		// Types 0 to 6 pick a sheet and its cell size; any other value falls back to the type 0
		// sheet.
		switch (type)
		{
			case 0:
				mBoidSpriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.newbatsmall);
				mSpriteWidth = 100;
				mSpriteHeight = 50;
			break;
			case 1:
				mBoidSpriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.newbatbig);
				mSpriteWidth = 200;
				mSpriteHeight = 100;
			break;
			case 2:
				mBoidSpriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.ufo);
				mSpriteWidth = 50;
				mSpriteHeight = 20;
			break;
			case 3:
				mBoidSpriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.whitepigeon);
				mSpriteWidth = 32;
				mSpriteHeight = 32;
			break;
			case 4:
				mBoidSpriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.owl);
				mSpriteWidth = 96;
				mSpriteHeight = 96;
			break;
			case 5:
				mBoidSpriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.bluedragon);
				mSpriteWidth = 96;
				mSpriteHeight = 64;
			break;
			case 6:
				mBoidSpriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.reddragon);
				mSpriteWidth = 96;
				mSpriteHeight = 64;
			break;
			default:
				mBoidSpriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.newbatsmall);
				mSpriteWidth = 100;
				mSpriteHeight = 50;
			break;
		}
		
		// Integer division drops partial cells: a 400 by 200 sheet with 100 by 50 cells gives 4
		// rows and 4 columns.
		mSpriteRow = mBoidSpriteSheet.getHeight() / mSpriteHeight;
		mSpriteCol = mBoidSpriteSheet.getWidth() / mSpriteWidth;
	}
}
