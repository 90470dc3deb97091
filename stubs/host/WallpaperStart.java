// The start (see README): the home screen's part, on the stand-in host.
package host;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.jallevo.flockinglwpfree.MyAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the home screen's part. Taps the launcher entry, follows the wallpaper it names,
 * attaches the engine to the stand-in surface, shows it for a second and saves the screen to
 * target/wallpaper.png. Run with -Dtest=WallpaperStart; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart
{
	@Test
	public void start() throws Exception
	{
		MyAppInfo launcher = Robolectric.buildActivity(MyAppInfo.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		System.out.println("launcher started " + intent.getAction() + " for " + component.flattenToShortString()
				+ (launcher.isFinishing() ? ", then finished" : ""));

		Class<? extends WallpaperService> service = Class.forName(component.getClassName()).asSubclass(WallpaperService.class);
		WallpaperService.Engine engine = Robolectric.buildService(service).create().get().onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, HostEngine.SCREEN_WIDTH, HostEngine.SCREEN_HEIGHT);
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		engine.onVisibilityChanged(false);

		Field boids = engine.getClass().getDeclaredField("mBoids");
		boids.setAccessible(true);
		Object flock = boids.get(engine);
		Method total = flock.getClass().getDeclaredMethod("getTotal");
		total.setAccessible(true);
		HostEngine host = Shadow.extract(engine);
		System.out.println("engine " + engine.getClass().getName() + ": "
				+ total.invoke(flock) + " boids, "
				+ host.getFramesPosted() + " frames posted in 1 s");
		try (FileOutputStream out = new FileOutputStream("target/wallpaper.png"))
		{
			host.getScreen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/wallpaper.png");
	}
}
