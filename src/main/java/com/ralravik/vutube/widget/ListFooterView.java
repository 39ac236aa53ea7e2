package com.ralravik.vutube.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralravik.vutube.R;

/**
 * The "more" row at the end of a paged list; while a page loads it shows a progress spinner.
 */
public class ListFooterView {

	private View footerView, more, loading;

	public ListFooterView(Context context, final ListFooterListener listener) {
		footerView = LayoutInflater.from(context).inflate(R.layout.list_footer, null, false);
		more = footerView.findViewById(R.id.more);
		loading = footerView.findViewById(R.id.loading);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.setMore();
			}
		});
	}

	public View getFooterView() {
		return footerView;
	}

	/**
	 * true: ready to ask for more; false: loading.
	 */
	public void viewInit(boolean ready) {
		more.setVisibility(ready ? View.VISIBLE : View.GONE);
		loading.setVisibility(ready ? View.GONE : View.VISIBLE);
	}
}
