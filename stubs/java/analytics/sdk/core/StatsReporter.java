/*
 * Stand-in for the outside analytics library the SDK reports its events to. It only logs each call
 * under the tag "StatsReporter" (android.util.Log) and sends nothing anywhere.
 */
package analytics.sdk.core;

import android.content.Context;
import android.util.Log;

public class StatsReporter {
	private static final String TAG = "StatsReporter";

	public static void reportEvent(Context context, String id, String label, int count) {
		Log.i(TAG, "event " + id + " " + label + " " + count);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}
}
