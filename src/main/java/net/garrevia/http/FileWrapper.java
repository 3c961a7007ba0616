/*
 * Holds one file value for a multipart request: the stream to read, the file name sent to the
 * server, and an optional content type.
 */
package net.garrevia.http;

import java.io.InputStream;

/**
 * A file value of RequestParams: its stream, file name and content type (null for the default).
 */
class FileWrapper {
	InputStream inputStream;
	String file;
	String contentType;

	FileWrapper(InputStream inputStream, String file, String contentType) {
		this.inputStream = inputStream;
		this.file = file;
		this.contentType = contentType;
	}

	InputStream getInputStream() {
		return inputStream;
	}
}
