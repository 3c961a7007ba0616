/*
 * Reads the host app's manifest meta-data with fallbacks, asks the package manager for the app's
 * label, version and installed packages, stores the last shown app in shared preferences, and
 * loads images from the assets. Every lookup falls back to a default instead of throwing: "" for a
 * missing id, "0" for the show mode, 0 for the version code and null for an unreadable asset.
 */
package net.garrevia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers shared by the SDK's views: the host app's settings from its manifest
 * &lt;meta-data&gt;, the SDK's asset images and screen sizes.
 */
public class AdHelper {

	/**
	 * Returns the host's &lt;meta-data&gt; value as text, or def when it is absent.
	 */
	private static String getMetaData(Context context, String key, String def) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf also covers meta-data the manifest stores as a number or boolean, so
			// an integer value such as 3 becomes "3".
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return def;
	}

	/**
	 * The id the ad server knows the host app by.
	 */
	public static String getAppId(Context context) {
		return getMetaData(context, "GARREVIA_APP_ID", "");
	}

	/**
	 * "0" shows the ads, "1" shows them only while a network is up, anything else hides them.
	 */
	public static String getShowMode(Context context) {
		return getMetaData(context, "GARREVIA_SHOW_MODE", "0");
	}

	/**
	 * 0 or 1 open the download dialog on a download ad, anything else opens nothing.
	 */
	public static int getDisplayMode(Context context) {
		try {
			// The meta-data is read as text and then parsed; a value that is not a number gives
			// -1, which is neither 0 nor 1.
			return Integer.parseInt(getMetaData(context, "GARREVIA_DISPLAY_MODE", "0"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static String getAppName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(
				context.getPackageManager()));
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Installed package name to its versionName.
	 */
	public static HashMap<String, String> getInstalledMap(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Flag 0 asks for no extra package details; versionName can be null for a package that
		// declares none, and the map keeps that null.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			map.put(info.packageName, info.versionName);
		}
		return map;
	}

	/**
	 * Records the app the push screen showed last.
	 */
	public static void saveShownApp(Context context, String packageName, String appId) {
		SharedPreferences prefs = context.getSharedPreferences("garrevia", Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		prefs.edit().putString("shown_package", packageName)
				.putString("shown_app_id", appId).commit();
	}

	/**
	 * The named image from the SDK's assets, or null when it cannot be read.
	 */
	public static Bitmap loadAssetBitmap(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static BitmapDrawable loadDrawable(Context context, String name) {
		// When the asset cannot be read the bitmap is null, and the drawable then has no image.
		return new BitmapDrawable(context.getResources(), loadAssetBitmap(context, name));
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 5 dip at density 1.5 gives 7.5
		// + 0.5 = 8.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
