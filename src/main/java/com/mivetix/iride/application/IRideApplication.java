/*
 * Runs once when the process starts. It keeps the application context for static access through
 * getAppContext and AppGlobals, and sets up the image loader with memory and disk caching on by
 * default. It then loads two Lato fonts into TypefaceHelper and starts Fabric with Crashlytics.
 */
package com.mivetix.iride.application;

import io.fabric.sdk.android.Fabric;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.mivetix.iride.helper.AppGlobals;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.norbsoft.typefacehelper.TypefaceCollection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class IRideApplication extends Application {

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return appContext;
	}

	private static Context appContext = null;

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getApplicationContext();
		AppGlobals.appContext = appContext;

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();

		ImageLoader.getInstance().init(config);

		// Both caches are wiped on every launch right after init, so no cached image survives from
		// an earlier run.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();

        Typeface latoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        Typeface latoBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        // Regular is mapped to Typeface.NORMAL and bold to Typeface.BOLD; no other style gets an
        // entry.
        TypefaceHelper.init(new TypefaceCollection.Builder()
                        .set(Typeface.NORMAL, latoRegular)
                        .set(Typeface.BOLD, latoBold)
                        .create()
        );
        Fabric.with(this, new com.crashlytics.android.Crashlytics());
	}

}
