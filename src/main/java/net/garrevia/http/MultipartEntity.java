/*
 * Adapts httpmime's MultipartEntity to the key/value calls RequestParams makes, turning text into
 * UTF-8 plain-text parts and streams into file parts.
 */
package net.garrevia.http;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The multipart body RequestParams builds; httpmime encodes it.
 */
class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	void addPart(String key, String value) {
		addPart(key, new StringBody(value, ContentType.create("text/plain", Charset.forName("UTF-8"))));
	}

	/**
	 * isLast is not needed: httpmime writes the closing boundary after the last part itself.
	 */
	void addPart(String key, InputStream in, String file, String contentType, boolean isLast) {
		// ContentType.create gets the caller's type as it stands; the overload below is for files
		// given without a type.
		addPart(key, new InputStreamBody(in, ContentType.create(contentType), file));
	}

	void addPart(String key, InputStream in, String file, boolean isLast) {
		addPart(key, new InputStreamBody(in, file));
	}
}
