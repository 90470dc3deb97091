/*
 * Drives FilePickerActivity over a temporary folder holding a.png and a music folder with
 * song.mp3, in file and in folder mode, and follows a picked file into LWPSettings. The helpers
 * read the list by label, click a label, and press the dialog's positive button to read the
 * returned path.
 */
package com.jallevo.flockinglwpfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest
{
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private FilePickerActivity start(int type) throws Exception
	{
		new File(mFolder.newFolder("music"), "song.mp3").createNewFile();
		mFolder.newFile("a.png");
		Intent intent = new Intent().putExtra(FilePickerActivity.KEY_ROOT, mFolder.getRoot().getPath())
				.putExtra(FilePickerActivity.KEY_TYPE, type);
		// setup() runs create, start and resume, so the root is already listed when it returns.
		return Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
	}

	private static List<String> items(FilePickerActivity activity)
	{
		ListAdapter adapter = activity.getListAdapter();
		List<String> items = new ArrayList<String>();
		for (int ii = 0; ii < adapter.getCount(); ii++)
		{
			items.add((String)adapter.getItem(ii));
		}
		return items;
	}

	private static void click(FilePickerActivity activity, String item)
	{
		// indexOf gives -1 for a label that is not listed.
		activity.getListView().performItemClick(null, items(activity).indexOf(item), 0);
	}

	private static String confirm(FilePickerActivity activity)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button posts to the main looper before the result is read.
		ShadowLooper.idleMainLooper();
		assertEquals(FilePickerActivity.SUCCESS_RETURN_CODE, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringExtra(FilePickerActivity.OUT_TARGET);
	}

	@Test
	public void listsDrillsDownAndReturnsThePickedFile() throws Exception
	{
		FilePickerActivity activity = start(FilePickerActivity.TYPE_FILE);
		// Besides '.' and '..', each file or folder is listed as its name with a leading '/'.
		assertEquals(Arrays.asList(".", "..", "/a.png", "/music"), items(activity));

		click(activity, "/music");
		assertEquals(Arrays.asList(".", "..", "/song.mp3"), items(activity));
		// '..' goes back up to the root before a.png is picked.
		click(activity, "..");
		click(activity, "/a.png");
		String path = confirm(activity);
		assertEquals(new File(mFolder.getRoot(), "a.png").getAbsolutePath(), path);

		// The settings screen stores that result as the background image.
		LWPSettings settings = Robolectric.buildActivity(LWPSettings.class).setup().get();
		settings.onActivityResult(LWPSettings.ID_ACT_LOAD_PIC_BEFORE_KITKAT, FilePickerActivity.SUCCESS_RETURN_CODE,
				shadowOf(activity).getResultIntent());
		assertEquals("file://" + path, settings.getSharedPreferences(MyAppInfo.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.getString("mybgfileuri", null));
	}

	@Test
	public void folderModeListsFoldersAndReturnsTheSelectedOne() throws Exception
	{
		FilePickerActivity activity = start(FilePickerActivity.TYPE_FOLDER);
		// Folder mode leaves out a.png.
		assertEquals(Arrays.asList(".", "..", "/music"), items(activity));
		click(activity, "/music");
		// The chosen folder comes back as an absolute path with a trailing slash.
		assertEquals(new File(mFolder.getRoot(), "music").getAbsolutePath() + "/", confirm(activity));
	}
}
