package net.garrevia.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import net.garrevia.main.AdHelper;
import net.garrevia.notify.model.AdEntry;
import net.garrevia.notify.model.AdParser;

/**
 * On message 1, it parses the app list JSON, filters the ad entries and, if any remain, launches
 * ShowActivity in the package given as "packname". The service then stops.
 */
class ServiceHandler extends Handler {
	final PackService service;

	ServiceHandler(PackService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:

			PackService.sharedAppData = AdParser
					.parse(service.appListJson);
			if (PackService.sharedAppData != null) {
				Iterator<AdEntry> iterator = PackService.sharedAppData.getResult()
						.getData().getApps().iterator();
				service.loadInstalledApps();
				HashMap<String, String> installedMap = AdHelper.getInstalledMap(service);
				boolean versionResult = false;
				// An entry is dropped if it has no images, its package is in installedApps, its
				// status is not 1, or its installed version equals the entry's version.
				while (iterator.hasNext()) {
					AdEntry entry = iterator.next();
					if (installedMap.containsKey(entry.getPackageName())) {
						if (installedMap.get(entry.getPackageName()).equals(
								entry.getVersion())) {
							// Always false at the start of an entry, because a true value forces
							// removal, which resets it.
							versionResult = true;
						} else {
							versionResult = false;
						}
					}
					if (entry.getScreenshots().size() < 1
							|| service.installedApps.containsKey(entry
									.getPackageName())
							|| entry.getStatus() != 1
							|| versionResult) {
						iterator.remove();
						versionResult = false;
					}
					// pickedPosition is redrawn on every pass. After the last pass it is a valid
					// index into the final list, unless that list ended up empty.
					if (PackService.sharedAppData.getResult().getData().getApps()
							.size() > 0) {
						Random random = new Random();
						service.pickedPosition = random
								.nextInt(PackService.sharedAppData.getResult().getData()
										.getApps().size());
					}
				}
				if (PackService.sharedAppData.getResult().getData().getApps()
						.size() >= 1) {
					Intent intent = new Intent();
					// Passes the raw app list JSON. The filtering above changes only sharedAppData.
					intent.putExtra("json", service.appListJson);
					intent.putExtra("position", service.pickedPosition);
					intent.setClassName(
							msg.getData().getString(
									"packname"), "net.garrevia.widget.ShowActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(intent);
				}
			}
			service.stopSelf();
			break;
		}
	}
}
