// Stand-in for the Android wallpaper host (see README): its WallpaperManager.
package host;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Android wallpaper host's WallpaperManager, as a Robolectric shadow. Robolectric's
 * own shadow does not load on SDK 35 and answers a desired size of 0x0; this one answers the size a
 * launcher with two 480x800 home screens asks for.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager
{
	public static final int DESIRED_WIDTH = 960;
	public static final int DESIRED_HEIGHT = 800;

	@Implementation
	protected int getDesiredMinimumWidth()
	{
		return DESIRED_WIDTH;
	}

	@Implementation
	protected int getDesiredMinimumHeight()
	{
		return DESIRED_HEIGHT;
	}
}
