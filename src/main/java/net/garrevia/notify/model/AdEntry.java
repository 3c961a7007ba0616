/*
 * Holds one app as AdParser fills it; the fields are package-private so the parser sets them
 * directly, while other code only reads them.
 */
package net.garrevia.notify.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One app of the server's app list.
 */
public class AdEntry {
	String appId;
	String name;
	String packageName;
	String version;
	int status;
	/**
	 * Starts empty rather than null, so an app without screenshots still gives a list to iterate.
	 */
	List<String> screenshots = new ArrayList<String>();
	String icon;
	String size;
	String apkPath;
	String description;

	public String getAppId() {
		return appId;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	/** The versionName, compared with the installed one. */
	public String getVersion() {
		return version;
	}

	/** 1 is live. */
	public int getStatus() {
		return status;
	}

	public List<String> getScreenshots() {
		return screenshots;
	}

	public String getIcon() {
		return icon;
	}

	public String getSize() {
		return size;
	}

	public String getApkPath() {
		return apkPath;
	}

	public String getDescription() {
		return description;
	}
}
