/*
 * Parses the app list JSON into AdEntry objects held inside nested Result and Data objects. A
 * required field that is missing or of the wrong type fails the whole parse, while optional fields
 * default to empty text.
 */
package net.garrevia.notify.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's app list: {"result": {"data": {"apps": [...]}}}.
 */
public class AdParser {
	private Result result = new Result();

	public static class Result {
		private Data data = new Data();

		public Data getData() {
			return data;
		}
	}

	public static class Data {
		private List<AdEntry> apps = new ArrayList<AdEntry>();

		public List<AdEntry> getApps() {
			return apps;
		}
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Returns null when json is not an app list.
	 */
	public static AdParser parse(String json) {
		AdParser parser = new AdParser();
		try {
			// A missing result, data or apps level throws JSONException, which the catch turns
			// into null.
			JSONArray apps = new JSONObject(json).getJSONObject("result")
					.getJSONObject("data").getJSONArray("apps");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				AdEntry entry = new AdEntry();
				entry.appId = app.getString("app_id");
				entry.name = app.getString("app_name");
				entry.packageName = app.getString("package_name");
				entry.version = app.getString("version");
				entry.status = app.getInt("status");
				// optString gives "" for an absent key, so these four fields are never null after
				// parsing.
				entry.icon = app.optString("icon");
				entry.size = app.optString("size");
				entry.apkPath = app.optString("apk_path");
				entry.description = app.optString("description");
				JSONArray screenshots = app.optJSONArray("screenshots");
				// The null test in the loop condition lets an app without a screenshots array keep
				// its empty list.
				for (int j = 0; screenshots != null && j < screenshots.length(); j++) {
					entry.screenshots.add(screenshots.getString(j));
				}
				parser.result.data.apps.add(entry);
			}
		} catch (JSONException e) {
			return null;
		}
		return parser;
	}
}
