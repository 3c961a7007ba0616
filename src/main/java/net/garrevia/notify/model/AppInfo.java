/*
 * Holds the fields of one app for a detail view, filled through its setters. The package name has
 * only a setter, and the apk address is set by setApkPath and read by getPath.
 */
package net.garrevia.notify.model;

import java.util.ArrayList;

/**
 * The app the detail screen shows, from the app wall's extras.
 */
public class AppInfo {
	private String name;
	private String size;
	private String versionName;
	private String icon;
	private String packageName;
	/**
	 * A raw ArrayList, so the type of its elements is not checked at compile time.
	 */
	private ArrayList imageList;
	private String description;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public ArrayList getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList imageList) {
		this.imageList = imageList;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The apk address. */
	public String getPath() {
		return path;
	}

	public void setApkPath(String path) {
		this.path = path;
	}
}
