package com.jallevo.flockinglwpfree;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user browse the storage and pick a file or a folder.
 */
public class FilePickerActivity extends ListActivity
{
	/** Intent Extra: The initial directory to search. */
	static final String KEY_ROOT = "root"; //$NON-NLS-1$

	/** Intent Extra: The type of selecton to enable. */
	static final String KEY_TYPE = "type"; //$NON-NLS-1$
	
	/**
	 * Extras chosen from PATH_RELATIVE or PATH_ABSOLUTE. Display mode sets how list entries are
	 * written. Return mode sets whether OUT_TARGET holds the full path or only the entry's name.
	 */
	static final String KEY_PATH_DISPLAY = "pathdispplay"; //$NON-NLS-1$
	static final String KEY_PATH_RETURN = "pathreturn"; //$NON-NLS-1$

	/** Return Intent extra. */
	static final String OUT_TARGET = "target"; //$NON-NLS-1$

	/**
	 * Values for KEY_TYPE. In goToDir any other value acts like TYPE_FOLDER, but fillItems then
	 * lists no entries for it.
	 */
	static final int TYPE_FILE = 0;
	static final int TYPE_FOLDER = 1;
	static final int PATH_RELATIVE = 0;
	static final int PATH_ABSOLUTE = 1;

	/** Result code: selection made. */
	static final int SUCCESS_RETURN_CODE = 1;

	/** Result code: on failure. */
	static final int ERROR_RETURN_CODE = -1;

	/** Default search root. */
	public String mRoot = "/sdcard"; //$NON-NLS-1$
	
	/** Current search directory. */
	private File mDir = new File(mRoot);

	/** Entries shown in the list. */
	private List<String> mItems = new ArrayList<String>();

	/** Search target. */
	private File mTarget = null;

	/** Selection type. */
	private int mType = TYPE_FILE;

	/** Path relative or absolute ? */
	private int mPathDisplayMode = PATH_RELATIVE;
	private int mPathReturnMode = PATH_ABSOLUTE;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			String root = extras.getString(KEY_ROOT);
			if (root != null)
			{
				mRoot = root;
			}
			mType = extras.getInt(KEY_TYPE, mType);
			mPathDisplayMode = extras.getInt(KEY_PATH_DISPLAY, mPathDisplayMode);
			mPathReturnMode = extras.getInt(KEY_PATH_RETURN, mPathReturnMode);
		}
		// Starts in the KEY_ROOT directory, or in "/sdcard" when that extra is absent.
		goToDir(new File(mRoot));
	}

	/**
	 * If we are not at the root, navigate up one level.
	 */
	private void goUp()
	{
		// getParent() is null at the filesystem root, so going up stops there.
		if (mDir.getParent() != null)
		{
			goToDir(mDir.getParentFile());
		}
	}

	/**
	 * Navigates to the specified directory and fills the list view.
	 */
	private void goToDir(File dir)
	{
		// A directory is listed. Anything else is taken as the tapped file and needs confirming.
		if (dir.isDirectory())
		{
			mDir = dir;
			
			switch(mType)
			{
				case TYPE_FILE:
					fillItems(mDir.listFiles());
					break;
				case TYPE_FOLDER:
				default:
					// mTarget stays null until the first entry is tapped. After that, every
					// directory reached asks whether to select mTarget, and "Next" only lists the
					// directory.
					if (mTarget == null)
					{
						fillItems(mDir.listFiles());
					}
					else
					{
						DialogInterface.OnClickListener pListener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (mTarget != null)
								{
									Bundle bundle = new Bundle();
									// Folder results end in "/". For example, "/sdcard/Music"
									// returns "/sdcard/Music/" (absolute) or "Music/" (name only).
									bundle.putString(OUT_TARGET, 
											((mPathReturnMode==PATH_ABSOLUTE) ? mTarget.getAbsolutePath() : mTarget.getName()) + "/");

									Intent intent = new Intent();
									intent.putExtras(bundle);

									setResult(SUCCESS_RETURN_CODE, intent);
									finish();
								}
								else
								{
									Intent intent = new Intent();
									setResult(ERROR_RETURN_CODE, intent);
									finish();
								}
							}
						};
						DialogInterface.OnClickListener nListener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								fillItems(mDir.listFiles());
							}
						};

						AlertDialog.Builder dialog = new AlertDialog.Builder(this)
						.setTitle("Folder Picker")
						.setMessage("Select folder '" + mTarget + "'?")
						.setPositiveButton("Select", pListener)
						.setNegativeButton("Next", nListener);

						dialog.create().show();
					}
					break;
			}
		}
		else // the selected entry is a file
		{
			DialogInterface.OnClickListener pListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (mTarget != null)
					{
						Bundle bundle = new Bundle();
						// File results get no trailing "/", unlike folder results.
						bundle.putString(OUT_TARGET, 
								(mPathReturnMode==PATH_ABSOLUTE) ? mTarget.getAbsolutePath() : mTarget.getName());

						Intent intent = new Intent();
						intent.putExtras(bundle);

						setResult(SUCCESS_RETURN_CODE, intent);
						finish();
					}
					else
					{
						Intent intent = new Intent();
						setResult(ERROR_RETURN_CODE, intent);
						finish();
					}
				}
			};
			DialogInterface.OnClickListener nListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			};

			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
			.setTitle("File Picker")
			.setMessage("Select file '" + mTarget + "'?")
			.setPositiveButton("OK", pListener)
			.setNegativeButton("Cancel", nListener);

			dialog.create().show();
		}
	}

	/**
	 * Fills the UI's list view with filenames.
	 * @param files an unsorted array of unsorted files
	 */
	private void fillItems(File[] files)
	{
		// listFiles() returns null when the directory cannot be read
		if (files == null)
		{
			// An empty array still lets the list show "." and "..".
			files = new File[0];
		}
		mItems.clear();
		// Sorts by File's natural order, which compares path names.
		Arrays.sort(files);
		try {Thread.sleep(50);} catch (InterruptedException e) {e.printStackTrace();}

		// "." is always first and ".." second when there is a parent. onListItemClick recognises
		// them by these exact strings.
		mItems.add("."); //$NON-NLS-1$
		if (mDir.getParent() != null)
		{
			mItems.add(".."); //$NON-NLS-1$
		}

		if (mPathDisplayMode == PATH_RELATIVE)
		{
			for (File file : files)
			{
				switch(mType)
				{
					case TYPE_FILE:
						// The relative form keeps the leading separator. With mDir "/sdcard",
						// "/sdcard/a.png" shows as "/a.png", which lets onListItemClick rebuild
						// the path by plain concatenation.
						mItems.add(file.getAbsolutePath().substring(mDir.getAbsolutePath().length()));
						break;
					case TYPE_FOLDER:
						if (file.isDirectory())
						{
							mItems.add(file.getAbsolutePath().substring(mDir.getAbsolutePath().length()));
						}
						break;
				}
			}
		}
		else if (mPathDisplayMode == PATH_ABSOLUTE)
		{
			for (File file : files)
			{
				switch(mType)
				{
					case TYPE_FILE:
						mItems.add(file.getPath());
						break;
					case TYPE_FOLDER:
						if (file.isDirectory())
						{
							mItems.add(file.getPath());
						}
						break;
				}
				
			}
		}

		setListAdapter(new ArrayAdapter<String>(this, R.layout.filepicker_row, mItems));
	}

	/**
	 * Provides "drill-down" behavior. If the selected file is a directory, go,
	 * down, if it's a file, we're done.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// position indexes mItems directly, so mItems must match what the adapter shows.
		String item = mItems.get(position);

		if (item.equals(".")) //$NON-NLS-1$
		{
			goToDir(mDir);
		}
		else if (item.equals("..")) //$NON-NLS-1$
		{
			goUp();
		}
		else
		{
			mTarget = null;
			
			if (mPathDisplayMode == PATH_ABSOLUTE)
			{
				mTarget = new File(mItems.get(position));
			}
			else if (mPathDisplayMode == PATH_RELATIVE)
			{
				// Works only because relative entries start with the separator (see fillItems).
				mTarget = new File(mDir.getAbsolutePath() + mItems.get(position));
			}
			
			if (mTarget != null)
			{
				goToDir(mTarget);
			}
		}
	}
}
