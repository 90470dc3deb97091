/*
 * Runs the FlockingLWPFree engine on a 480x800 surface that draws into a Bitmap, then checks
 * pixels, posted frame counts and the flock after draws, touches, scrolls and settings changes.
 * The flock is reached by reflection on the engine's mBoids field and moved with BoidsTest.place.
 * Settings go into the shared preferences the engine reads, and each commit takes effect before
 * the next line runs.
 */
package com.jallevo.flockinglwpfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import host.HostEngine;
import host.HostWallpaperManager;

import static com.jallevo.flockinglwpfree.BoidsTest.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlockingLWPFreeTest
{
	// placeholder colours of the backgrounds and sprite sheets
	static final int BG0 = 0xff1a237e, BG1 = 0xff1b5e20, SMALL_BAT = 0xffe53935, RED_DRAGON = 0xffad1457;
	/**
	 * Colours of the 4x1 image saved in userBackgroundScrollsAndFallsBackWhenUnreadable: two LEFT
	 * pixels, then two RIGHT.
	 */
	static final int LEFT = 0xff00ff00, RIGHT = 0xffff00ff;

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * JUnit builds a new instance per test, so each test has its own service, engine and shadow.
	 */
	private final FlockingLWPFree mService = Robolectric.buildService(FlockingLWPFree.class).create().get();
	private final WallpaperService.Engine mEngine = mService.onCreateEngine();
	private final HostEngine mHost = Shadow.extract(mEngine);
	private final SharedPreferences mPrefs = mService.getSharedPreferences(MyAppInfo.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

	@Before
	public void attach()
	{
		SurfaceHolder holder = mEngine.getSurfaceHolder();
		mEngine.onCreate(holder);
		mEngine.onSurfaceCreated(holder);
		// The order a wallpaper host uses: create, surface created, then the surface size.
		mEngine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, HostEngine.SCREEN_WIDTH, HostEngine.SCREEN_HEIGHT);
	}

	private Boids boids() throws Exception
	{
		// Read anew on each call, because changing the boid count puts a new flock in this field.
		Field field = mEngine.getClass().getDeclaredField("mBoids");
		field.setAccessible(true);
		return (Boids)field.get(mEngine);
	}

	/** Puts the first boid at (100, 200) and the others off the screen, then draws a frame. */
	private Bitmap drawWithOneBoid() throws Exception
	{
		for (Boid boid : boids().getBoids())
		{
			// x = 900 is beyond the 480 wide screen, so only the first boid's sprite can show.
			place(boid, 900, 0);
		}
		place(boids().getBoids()[0], 100, 200);
		mEngine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		return mHost.getScreen();
	}

	@Test
	public void visibleEngineDrawsBackgroundAndSpritesEachFrame() throws Exception
	{
		Bitmap screen = drawWithOneBoid();
		assertEquals(BG0, screen.getPixel(HostEngine.SCREEN_WIDTH - 1, HostEngine.SCREEN_HEIGHT - 1));
		assertEquals(SMALL_BAT, screen.getPixel(100, 200));
		// The sprite covers (100,200) through (199,249), its top left at the boid's position.
		assertEquals(SMALL_BAT, screen.getPixel(199, 249));
		assertEquals(BG0, screen.getPixel(200, 250));

		int frames = mHost.getFramesPosted();
		int state = boids().getBoids()[0].mState;
		mEngine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// one frame on becoming visible, then 20 a second, each stepping the flock
		assertEquals(frames + 21, mHost.getFramesPosted());
		// The default sheet has 16 frames, so 20 steps move the frame by 20 mod 16 = 4.
		assertEquals((state + 20) % 16, boids().getBoids()[0].mState);

		mEngine.onVisibilityChanged(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(frames + 21, mHost.getFramesPosted());
	}

	@Test
	public void touchPullsTheFlockUntilReleased() throws Exception
	{
		// Set before the flock is read, so the new flock holds one boid with none to align with,
		// gather to or part from.
		mPrefs.edit().putString("lwp_boidcount", "1").commit();
		Boid boid = place(boids().getBoids()[0], 100, 100);
		mEngine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 500, 0));
		boids().moveToNext();
		assertTrue(boid.mPosition.x > 100 && boid.mPosition.y > 100);
		// Only the pull acts: (400 - 100, 500 - 100) = (300, 400) times weight / 10, and the speed
		// cap scales both parts alike, so x / y stays 3/4.
		assertEquals(3.0 / 4, boid.mVelocity.x / boid.mVelocity.y, 1e-3);

		mEngine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 500, 0));
		place(boid, 100, 100);
		boids().moveToNext();
		// With the target cleared, a lone boid at rest gets no velocity and stays exactly put.
		assertEquals(100, boid.mPosition.x, 0);
		assertEquals(100, boid.mPosition.y, 0);
	}

	@Test
	public void userBackgroundScrollsAndFallsBackWhenUnreadable() throws Exception
	{
		mPrefs.edit().putString("lwp_boidcount", "0").putBoolean("lwp_mybg", true).putString("mybgfileuri",
				saved(Bitmap.createBitmap(new int[] { LEFT, LEFT, RIGHT, RIGHT }, 4, 1, Bitmap.Config.ARGB_8888))).commit();

		mEngine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		// Scaled to the wallpaper's 960 width, each image pixel spans 240, so screen x 200 is in
		// the LEFT half.
		assertEquals(LEFT, mHost.getScreen().getPixel(200, 10));
		// Half-way across two screens: xPixelOffset -480 puts screen x 200 at image x 680, in the
		// RIGHT half.
		mEngine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -480, 0);
		assertEquals(RIGHT, mHost.getScreen().getPixel(200, 10));

		// gone.png is never created, so the image cannot be read and the first sample background,
		// BG0, is drawn.
		mPrefs.edit().putString("mybgfileuri", Uri.fromFile(new File(mFolder.getRoot(), "gone.png")).toString()).commit();
		mEngine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertEquals(BG0, mHost.getScreen().getPixel(200, 10));

		// already of the wallpaper's size, so it is used as it is
		Bitmap full = Bitmap.createBitmap(HostWallpaperManager.DESIRED_WIDTH, HostWallpaperManager.DESIRED_HEIGHT, Bitmap.Config.ARGB_8888);
		full.eraseColor(RIGHT);
		mPrefs.edit().putString("mybgfileuri", saved(full)).commit();
		mEngine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertEquals(RIGHT, mHost.getScreen().getPixel(200, 10));
	}

	private String saved(Bitmap bitmap) throws Exception
	{
		File image = mFolder.newFile();
		try (FileOutputStream out = new FileOutputStream(image))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(image).toString();
	}

	@Test
	public void settingsChangeRebuildsWhatIsDrawn() throws Exception
	{
		mPrefs.edit().putString("lwp_boidcount", "3").commit();
		assertEquals(3, boids().getTotal());
		mPrefs.edit().putString("lwp_boidtype", "6").commit();
		assertEquals(RED_DRAGON, drawWithOneBoid().getPixel(100, 200));
		mPrefs.edit().putString("lwp_boidtype", "99").commit();
		// An unknown type falls back to the small bat.
		assertEquals(SMALL_BAT, drawWithOneBoid().getPixel(100, 200));
		mPrefs.edit().putString("lwp_samplebg", "1").commit();
		// Sample background 1; (300, 600) lies clear of the sprite at (100, 200).
		assertEquals(BG1, drawWithOneBoid().getPixel(300, 600));

		mPrefs.edit().putString("lwp_boidspeed", "4").putString("lwp_boiddist", "30").commit();
		assertEquals(4, Boids.mMaxBoidSpeed, 0);
		assertEquals(30, Boids.mBoidDist, 0);
		// Statics outlive the test, so the values 10 and 60 that Boids starts with are put back
		// for later tests.
		mPrefs.edit().putString("lwp_boidspeed", "10").putString("lwp_boiddist", "60").commit();
	}
}
