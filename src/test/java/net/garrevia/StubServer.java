package net.garrevia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import adserver.StubAdServer;
import net.garrevia.http.ApiClient;

/**
 * Starts the stand-in ad server once and points ApiClient at it; waits for background work.
 */
public final class StubServer {
	private static StubAdServer server;

	public static synchronized String start() throws Exception {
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
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The events the analytics stand-in logged, as "id label". */
	public static List<String> events() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter")) {
			if (item.msg.startsWith("event ")) {
				events.add(item.msg.substring(6));
			}
		}
		return events;
	}
}
