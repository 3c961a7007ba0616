/*
 * Turns an image url into a file name of fixed length.
 */
package net.garrevia.image;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Names the cache file of an image url.
 */
class UrlFileNamer {

	/**
	 * The MD5 of the url in hex: safe on disk, and different for different urls.
	 */
	static String getFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// BigInteger with signum 1 reads the digest as a positive number, and %032x pads it
			// with leading zeros so every name is exactly 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
