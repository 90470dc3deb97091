/*
 * Checks the free version's settings screen: an info dialog whose three buttons close it, open the
 * full version's market page or open the website, each also finishing the activity, and how picked
 * colours and background images are stored.
 */
package com.jallevo.flockinglwpfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LWPSettingsTest
{
	/**
	 * A new activity per test, built through setup so its info dialog is already showing.
	 */
	private final LWPSettings mActivity = Robolectric.buildActivity(LWPSettings.class).setup().get();

	private SharedPreferences prefs()
	{
		return mActivity.getSharedPreferences(MyAppInfo.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Clicks a button of the info dialog; returns the Uri that it opened, or null. */
	private Uri click(int button)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		// Every button finishes the activity, whether or not it starts another.
		assertTrue(mActivity.isFinishing());
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		// Null when the button started nothing, as Close does.
		return started == null ? null : started.getData();
	}

	@Test
	public void showsAnInfoDialogThatCannotBeCancelled()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("[VERSION]: 1.0\n"));
	}

	@Test
	public void closeFinishes()
	{
		assertNull(click(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void getFullVersionOpensItsMarketPage()
	{
		assertEquals(Uri.parse("market://details?id=com.jallevo.flockinglwp"), click(AlertDialog.BUTTON_NEUTRAL));
	}

	@Test
	public void visitWebsiteOpensTheSite()
	{
		assertEquals("https", click(AlertDialog.BUTTON_NEGATIVE).getScheme());
	}

	@Test
	public void colourGoesToPenOrPaper()
	{
		// mColorOpt is static and picks the key: 1 stores the pen colour, 0 the paper colour; it
		// is left at 0.
		LWPSettings.mColorOpt = 1;
		mActivity.colorChanged(0xff123456);
		LWPSettings.mColorOpt = 0;
		mActivity.colorChanged(0xff654321);
		assertEquals(0xff123456, prefs().getInt("lwp_pencolor", 0));
		assertEquals(0xff654321, prefs().getInt("lwp_papercolor", 0));
	}

	@Test
	public void pickedBackgroundIsStoredAsUri()
	{
		mActivity.onActivityResult(LWPSettings.ID_ACT_LOAD_PIC_AFTER_KITKAT, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("content://media/external/images/media/7", prefs().getString("mybgfileuri", null));

		// A null result Intent leaves the stored Uri as it was.
		mActivity.onActivityResult(LWPSettings.ID_ACT_LOAD_PIC_BEFORE_KITKAT, Activity.RESULT_OK, null);
		assertEquals("content://media/external/images/media/7", prefs().getString("mybgfileuri", null));
	}
}
