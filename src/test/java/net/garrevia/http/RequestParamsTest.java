/*
 * Tests how RequestParams turns its text and file maps into an HTTP body, and how ApiClient posts
 * to the stub server and reports the answer through a Handler message. setUp seeds one text field,
 * app_id.
 */
package net.garrevia.http;

import static net.garrevia.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.garrevia.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {
	private RequestParams params;

	@Before
	public void setUp() {
		params = new RequestParams();
		// Fresh maps for each test; the tests put entries straight into them.
		params.params = new ConcurrentHashMap();
		params.fileParams = new ConcurrentHashMap();
		params.params.put("app_id", "1001");
	}

	private static String body(HttpEntity entity) throws Exception {
		// Writes the whole entity into memory and decodes it as UTF-8 for the string checks.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);
		return out.toString("UTF-8");
	}

	@Test
	public void plainParamsMakeAUrlEncodedForm() throws Exception {
		params.params.put("q", "star farm");
		HttpEntity entity = params.toHttpEntity();
		assertTrue(entity.getContentType().getValue().startsWith("application/x-www-form-urlencoded"));
		String body = body(entity);
		// The space in the value is form-encoded as '+'.
		assertTrue(body, body.contains("app_id=1001") && body.contains("q=star+farm"));
	}

	@Test
	public void aFileMakesAMultipartBodyWithTheTextParts() throws Exception {
		params.fileParams.put("shot", new FileWrapper(
				new ByteArrayInputStream("PNGDATA".getBytes("UTF-8")), "shot.png", "image/png"));
		params.fileParams.put("note", new FileWrapper(
				new ByteArrayInputStream("hello".getBytes("UTF-8")), "note.txt", null));
		HttpEntity entity = params.toHttpEntity();
		assertTrue(entity.getContentType().getValue().startsWith("multipart/form-data; boundary="));
		String body = body(entity);
		assertTrue(body.contains("name=\"app_id\"") && body.contains("1001"));
		assertTrue(body.contains("name=\"shot\"; filename=\"shot.png\"\r\nContent-Type: image/png"));
		assertTrue(body.contains("PNGDATA") && body.contains("filename=\"note.txt\"") && body.contains("hello"));
		// toString joins one key=value pair per text and file entry with '&' and shows files as
		// FILE.
		assertEquals(params.params.size() + params.fileParams.size(), params.toString().split("&").length);
		assertTrue(params.toString().contains("shot=FILE"));
	}

	@Test
	public void apiClientPostsTheParamsAndAnswersEmptyOnFailure() throws Exception {
		StubServer.start();
		final Object[] answers = new Object[2];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The first message fills slot 0 and the second fills slot 1, since the two
				// requests run one after the other.
				answers[answers[0] == null ? 0 : 1] = msg.obj;
			}
		};
		// The answer arrives on the handler's main-looper thread, with the response body in
		// msg.obj.
		ApiClient.request("/banner/getTextBanner.html", params, handler);
		waitFor(() -> answers[0] != null);
		assertTrue(((String) answers[0]).contains("Get Rocket Run"));

		ApiClient.request("/no/such/list.html", null, handler);
		waitFor(() -> answers[1] != null);
		// A failed request delivers an empty string rather than null; that is the answer
		// HandlerCallback ignores.
		assertEquals("", answers[1]);
	}
}
