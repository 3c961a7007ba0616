/*
 * Shared test helpers. One StubAdServer serves the files under stubs/data for the whole run, and
 * every start call points ApiClient back at it, so a test that aimed ApiClient elsewhere gets it
 * restored. waitFor, tap and events drive Robolectric's paused main looper and read the analytics
 * log.
 */
package net.garrevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import adserver.StubAdServer;
import net.garrevia.http.ApiClient;

/**
 * Starts the stand-in ad server once and points ApiClient at it; waits for background work; taps
 * views as a finger would.
 */
public final class StubServer {
	private static StubAdServer server;

	public static synchronized String start() throws Exception {
		// Lazy start under synchronization: the first caller creates and starts the server, and
		// later callers reuse it.
		if (server == null) {
			server = new StubAdServer(new File("stubs/data"));
			server.start(0);
		}
		ApiClient.serverUrl = server.address();
		return server.address();
	}

	/** Idles the main looper until condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Idling first runs work that is already posted, so a condition met by pending main-thread
		// messages passes without any sleep.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Background threads get 20 ms to make progress between checks.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps the middle of view with a touch sent through its activity's window. */
	public static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Idling lets the click posted by the up event run before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The events the analytics stand-in logged, as "id label". */
	public static List<String> events() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter")) {
			if (item.msg.startsWith("event ")) {
				// Drops the 6-character "event " prefix.
				events.add(item.msg.substring(6));
			}
		}
		return events;
	}
}
