package com.ralravik.vutube.vo;

/**
 * A watch record: the saved position in milliseconds and when it was last watched.
 */
public class VideoTime {
	public int currentTime;
	public long watchTime;
}
