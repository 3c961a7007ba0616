/*
 * Plain holder for a parsed banner answer: the envelope fields plus an AdHeader of banners.
 * Nothing is validated, so each field stays null or 0 until its setter runs.
 */
package net.garrevia.notify.model;

/**
 * A banner list answer: the envelope's state, message and error, and its header of banners.
 */
public class AdData {
	private int state;
	private String message;
	private String error;
	private AdHeader header;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public AdHeader getHeader() {
		return header;
	}

	public void setHeader(AdHeader header) {
		this.header = header;
	}
}
