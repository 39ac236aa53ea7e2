/*
 * Plain holder of a channel's fields, all strings, with no behaviour.
 */
package com.ralravik.vutube.vo;

public class ChannelItem {
	public String id, title, thumbnail, updated, created, size;
}
