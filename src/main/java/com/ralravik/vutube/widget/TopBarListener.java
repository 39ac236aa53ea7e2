package com.ralravik.vutube.widget;

public interface TopBarListener {
	/** 0 date, 1 views, 2 rating, 3 close. */
	public void sort(int position);

	public void search(String keyword);

	/** 0 reset, 1 close. */
	public void iconMenu(int position);
}
