package com.ralravik.vutube.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The search type choice; its radio buttons (video, program, channel) stand in main_content_form.
 */
public class SearchSelector extends RadioGroup {

	public SearchSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(RadioGroup.OnCheckedChangeListener listener) {
		setOnCheckedChangeListener(listener);
	}
}
