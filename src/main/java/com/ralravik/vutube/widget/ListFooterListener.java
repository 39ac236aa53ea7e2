/*
 * Callback that ListFooterView calls when its "more" row is tapped.
 */
package com.ralravik.vutube.widget;

public interface ListFooterListener {
	public void setMore();
}
