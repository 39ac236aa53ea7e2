/*
 * Reads this app's version name and code from the package manager and checks whether another
 * package is installed, and each lookup swallows failures and returns a default instead of
 * throwing.
 */
package com.ralravik.vutube.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppManager {
	/**
	 * @return 버젼 이름을 리턴한다.
	 */
	public static String getVersionName(Context c) {
		// Stays null when the package lookup fails.
		String ver = null;
		try {
			PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			ver = pi.versionName;
		} catch (Exception e) {
		}
		return ver;
	}

	/**
	 * @return 버젼 코드를 리턴한다.
	 */
	public static int getVersionCode(Context c) {
		int ver = 0;
		try {
			PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			ver = pi.versionCode;
		} catch (Exception e) {
		}
		return ver;
	}
	
	public static boolean isPackageInstalled(Context c, String packagename) {
		// Starts true and turns false only when getPackageInfo throws, so any lookup failure reads
		// as not installed.
		boolean ret = true;
		try {
			c.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);  
		} catch (Exception e) { 
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
}
