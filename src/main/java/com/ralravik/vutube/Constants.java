/*
 * Shared constants: the default text encoding, an http prefix, the names of the three search
 * types, an image HTTP timeout and a cache directory name.
 */
package com.ralravik.vutube;

public class Constants {
	public static final String DEFAULT_ENCODING = "UTF-8";
	public static final String HTTP_PREFIX = "http";
	public static final String SEARCH_CHANNEL = "channel";
	public static final String SEARCH_VIDEO = "video";
	public static final String SEARCH_PLAYLIST = "playlist";
	public static final int IMAGE_HTTP_TIMEOUT = 5000;
	public static final String DIR = "_VutubeLongCache";
}
