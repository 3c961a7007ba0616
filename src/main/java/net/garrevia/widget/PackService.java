/*
 * Runs as an unbound service that, each time it is started, asks ApiClient for the recommended-app
 * list of this app's id and hands the reply to a ServiceMessageHandler. A ServiceHandler built in
 * the constructor and the public static sharedAppData are how results reach other code:
 * ShowActivity reads sharedAppData directly. Helper methods build a set of installed package names
 * and find another user-installed package that declares ShowActivity.
 */
package net.garrevia.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import net.garrevia.http.ApiClient;
import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.AdParser;

public class PackService extends Service {
	Handler handler;
	/**
	 * Static and shared across the process. ShowActivity copies it in onCreate, so it must be
	 * filled before that activity starts, or ShowActivity finishes at once.
	 */
	public static AdParser sharedAppData;
	/**
	 * Used as a set: each key is a package name and every value is the empty string.
	 */
	HashMap installedApps = new HashMap();
	int pickedPosition;
	String appListJson = "";

	public PackService() {
		this.handler = new ServiceHandler(this);
	}

	// Returns the first non-system package that declares ShowActivity as a launcher activity
	final String findShowActivityPackage(Context context) {
		PackageManager packageManager = context.getPackageManager();
		List packageInfos = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo pi = (PackageInfo) packageInfos.get(i);

			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.setPackage(pi.packageName);
			List activities = packageManager.queryIntentActivities(intent, 0);
			Iterator iterator = activities.iterator();
			while (iterator.hasNext()) {
				ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
				if (resolveInfo.activityInfo.name
						.equals("net.garrevia.widget.ShowActivity")) {
					return pi.packageName;
				}
			}

		}
		return "";
	}

	final void loadInstalledApps() {
		// Replaced with a new map, not cleared, so entries from a previous call never survive.
		this.installedApps = new HashMap();

		List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages)
			this.installedApps.put(packageInfo.packageName, "");
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStart(Intent intent, int startId) {
		// The request is sent on every start command, including repeated starts of a running
		// service.
		ApiClient.request(
				"/recommendApp/getAppList.html?app_id="
						+ AdHelper.getAppId(this),
						null, new ServiceMessageHandler(this));
		super.onStart(intent, startId);
	}
}
