/*
 * Tells whether the running Android API level is at least Froyo or Gingerbread.
 */
package com.ralravik.vutube.util.lazydownloader;

import android.os.Build;

public class VersionUtils {
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
