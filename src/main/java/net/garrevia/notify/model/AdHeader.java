/*
 * Holds an image base address and a banner list that starts empty; the list has no setter, so it
 * can only be filled through the instance getBanners returns.
 */
package net.garrevia.notify.model;

import java.util.ArrayList;

/**
 * The image base address and the banners of one banner list.
 */
public class AdHeader {
	private String url;
	private ArrayList<BannerItem> banners = new ArrayList<BannerItem>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<BannerItem> getBanners() {
		return banners;
	}
}
