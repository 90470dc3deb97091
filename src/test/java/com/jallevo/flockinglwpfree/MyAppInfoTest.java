/*
 * Checks the launcher activity: on setup it asks for the live wallpaper change screen with
 * FlockingLWPFree named, then finishes.
 */
package com.jallevo.flockinglwpfree;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAppInfoTest
{
	@Test
	public void opensTheWallpaperPreviewAndFinishes()
	{
		MyAppInfo activity = Robolectric.buildActivity(MyAppInfo.class).setup().get();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		// The component is built from this activity's own package and the FlockingLWPFree class.
		assertEquals(new ComponentName(activity, FlockingLWPFree.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}
}
