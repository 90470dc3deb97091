// Stand-in for the Android wallpaper host (see README): the surface of a wallpaper engine.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the surface that the Android wallpaper host attaches to an engine, as a Robolectric
 * shadow of WallpaperService.Engine. Its holder draws into a 480x800 Bitmap, the screen, that a run
 * can read, and counts the frames posted to it.
 */
@Implements(WallpaperService.Engine.class)
public class HostEngine
{
	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 800;

	private Bitmap mScreen;
	private int mFramesPosted;

	private final SurfaceHolder mHolder = new SurfaceHolder()
	{
		@Override
		public Canvas lockCanvas()
		{
			return new Canvas(getScreen());
		}

		@Override
		public Canvas lockCanvas(Rect dirty)
		{
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas)
		{
			mFramesPosted++;
		}

		@Override
		public Rect getSurfaceFrame()
		{
			return new Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		}

		@Override
		public boolean isCreating()
		{
			return false;
		}

		@Override
		public Surface getSurface()
		{
			return null;
		}

		@Override public void addCallback(Callback callback) { }
		@Override public void removeCallback(Callback callback) { }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
	};

	@Implementation
	public SurfaceHolder getSurfaceHolder()
	{
		return mHolder;
	}

	public Bitmap getScreen()
	{
		if (mScreen == null)
		{
			mScreen = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		}
		return mScreen;
	}

	public int getFramesPosted()
	{
		return mFramesPosted;
	}
}
