/*
 * Settings screen for the wallpaper: it points the preference manager at the prefs file the
 * wallpaper reads, then shows an about dialog that cannot be cancelled and whose every button
 * finishes the activity. It writes picked colors and a picked background image Uri into that same
 * file, and a running engine's preference listener picks up those writes. Image picks arrive
 * through onActivityResult in one of two forms, a content Uri or a plain file path, and both end
 * up stored as a Uri string.
 */
package com.jallevo.flockinglwpfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;

public class LWPSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ColorPickerDialog.OnColorChangedListener
{
	/**
	 * Uri string of the picked background, kept in the form the wallpaper opens with a
	 * ContentResolver.
	 */
	String mTarget = null;
	/**
	 * Chooses what colorChanged stores: 1 means the pen color, any other value the background
	 * color.
	 */
	static int mColorOpt;
	
	// Result codes.
	static final int SUCCESS_RETURN_CODE = 1;
	static final int ERROR_RETURN_CODE = -1;
	
	// constant for image fetching
		String mCardFolder = "/sdcard/DCIM/Camera/";
		protected static final int ID_ACT_LOAD_PIC_BEFORE_KITKAT = 5001;
		/**
		 * The later request gets a content Uri from getData(). The earlier one gets a plain path
		 * in FilePickerActivity's OUT_TARGET extra.
		 */
		protected static final int ID_ACT_LOAD_PIC_AFTER_KITKAT = 5002;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before any preference is read, so this screen edits the same file the wallpaper
		// engine listens to.
		getPreferenceManager().setSharedPreferencesName(MyAppInfo.SHARED_PREFS_NAME);
		
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.mydialog, findViewById(R.id.mydialoglayout));
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
		.setTitle("Flocking Live Wallpaper Free")
		.setIcon(R.drawable.flockinglwpfree)
		.setView(view)
		.setMessage( 
				"\n[VERSION]: " + getVerName() + "\n[AUTHOR]: Jane Doe\n[LOCATION]: Anytown, USA\n\n" +  
				"Donate for full version with more features:\n* Set creature type / distance / speed\n* Set background photo\n* Set number of creatures\n* Set animation rate\n")
				.setCancelable(false)
		.setPositiveButton("Close This Dialog", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				LWPSettings.this.finish();
			}
		})
		.setNeutralButton("Get Full Version", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.jallevo.flockinglwp"));
                startActivity(intent);
                LWPSettings.this.finish();
			}
		})
		.setNegativeButton("Visit Website", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://apps.example/wallpapers"));
                startActivity(intent);
                LWPSettings.this.finish();
			}
		});
		dialog.create().show();

		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	} // void onCreate(Bundle)
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
	} // void onSharedPreferences
	
	@Override
	public void colorChanged(int color) // ColorPickerDialog.OnColorChangedListener
	{
		// Besides the prefs, the static fields are updated so code in this process sees the new
		// color at once.
		SharedPreferences prefs = getSharedPreferences(MyAppInfo.SHARED_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		if (mColorOpt != 1)
		{
			FlockingLWPFree.mBGColor = color;
			editor.putInt("lwp_papercolor", FlockingLWPFree.mBGColor);
		}
		else
		{
			FlockingLWPFree.mPenColor = color;
			editor.putInt("lwp_pencolor", FlockingLWPFree.mPenColor);
		}
		
		editor.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Results without data, such as a cancelled pick, leave everything unchanged.
		if ((requestCode == ID_ACT_LOAD_PIC_BEFORE_KITKAT || requestCode == ID_ACT_LOAD_PIC_AFTER_KITKAT) && data != null)
		{
			if (requestCode == ID_ACT_LOAD_PIC_AFTER_KITKAT)
			{	
				// parse out result
				try
				{
					// A content Uri is kept as it is; if reading it throws, mTarget keeps its
					// previous value.
					Uri uri = data.getData();
					if (uri != null)
					{
						mTarget = uri.toString();
					}
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				// The plain path becomes a file Uri string, so both request types store the same
				// kind of value.
				mTarget = Uri.fromFile(new File(data.getExtras().getString(FilePickerActivity.OUT_TARGET))).toString();
			}
			
			// The write goes under the key the wallpaper reads, which fires its listener and
			// rebuilds the background.
			if (mTarget != null)
			{
				SharedPreferences prefs = getSharedPreferences(MyAppInfo.SHARED_PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("mybgfileuri", mTarget);
				editor.commit();
			}
		}
	}
	
	/**
	 * Version name from the package manager, or "?" if the package lookup fails.
	 */
	private String getVerName()
	{
		String verName = "?";
		try
		{
			verName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			verName = "?";
		}
		return verName;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// Unregistered before the activity is torn down, pairing with the registration in
		// onCreate.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
