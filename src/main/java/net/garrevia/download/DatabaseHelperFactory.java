/*
 * Builds a DatabaseConfig for the given database name, making a new helper on each call.
 */
package net.garrevia.download;

import android.content.Context;

class DatabaseHelperFactory {

	static DatabaseConfig create(Context context, String name) {
		return new DatabaseConfig(context, name);
	}
}
