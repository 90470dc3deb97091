/*
 * Launcher activity with no UI of its own: it opens the system's live wallpaper screen and
 * finishes at once. It also holds the prefs file name that the wallpaper and its settings share.
 */
package com.jallevo.flockinglwpfree;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class MyAppInfo extends Activity
{
	public static final String TAG = "FlockingLWPFree";
	public static final boolean DEBUG = false;
	
	/**
	 * Prefs file that the wallpaper reads and its settings write.
	 */
	public static final String SHARED_PREFS_NAME = "flockinglwpfree_prefs";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent intent = new Intent();
        
        // Above API 15 the system can open this wallpaper's preview by component; older versions
        // only get the general chooser list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{   
			//Android 4.1 and later: open the preview of this wallpaper directly
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// The package name and the fully qualified class name together form the wallpaper
			// service's ComponentName.
			String pkg = FlockingLWPFree.class.getPackage().getName();
			String cls = FlockingLWPFree.class.getCanonicalName();
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg, cls));
        }
        else
        {
            //Older versions: open the live wallpaper chooser
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            
        }
        // Finishing right after the start leaves nothing of this activity behind, so the request's
        // result is never handled.
        startActivityForResult(intent, 0);
        finish();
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
}
