/*
 * A list of PlayItems plus a separately set total count.
 */
package com.ralravik.vutube.vo;

import java.util.ArrayList;

public class PlayList {
	public int totalItems;
	public ArrayList<PlayItem> list = new ArrayList<PlayItem>();
}
