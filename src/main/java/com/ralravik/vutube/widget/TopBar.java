/*
 * Builds the search bar from the top_bar layout and routes its controls to one TopBarListener. The
 * search button and the keyboard's search action both pass the current text to search. The sort
 * button and the icon each open a list dialog, whose chosen index goes to sort or iconMenu.
 * Setters let the owning screen show or hide parts, set the hint and clear the text.
 */
package com.ralravik.vutube.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravik.vutube.R;

/**
 * Search bar of the list screens: the channel's icon on the left (its menu resets or closes), the
 * search text with its button, and the sort choice.
 */
public class TopBar extends LinearLayout {

	private View leftLayout, sortButton;
	private ImageView icon;
	private EditText edit;
	private TopBarListener listener;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Inflates into this LinearLayout itself, with attachToRoot true, so the findViewById
		// calls below find the layout's children on this view.
		LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);
		leftLayout = findViewById(R.id.leftLayout);
		icon = (ImageView) findViewById(R.id.icon);
		edit = (EditText) findViewById(R.id.edit);
		sortButton = findViewById(R.id.sortButton);

		// Each handler calls the listener directly, so setListener must run before any of these
		// controls is used.
		findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.search(edit.getText().toString());
			}
		});
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions, such as Done or Next, return false and get the system's
				// usual handling; only the search action starts a search.
				if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
				listener.search(edit.getText().toString());
				return true;
			}
		});
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getContext()).setItems(R.array.sort_menu, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row's index in sort_menu and is passed on unchanged, so the
						// order of that array must match what the listener expects.
						listener.sort(which);
					}
				}).show();
			}
		});
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getContext()).setItems(R.array.icon_menu, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Likewise the index in icon_menu goes to iconMenu unchanged.
						listener.iconMenu(which);
					}
				}).show();
			}
		});
	}

	/**
	 * 1: the main search bar, 2: a channel's bar, which searches within the channel.
	 */
	public void setType(int type) {
		// Any type other than 1 gets the channel hint.
		edit.setHint(type == 1 ? R.string.search_hint : R.string.search_channel_hint);
	}

	public void setListener(TopBarListener listener) {
		this.listener = listener;
	}

	public void leftLayoutVisible(int visibility) {
		leftLayout.setVisibility(visibility);
	}

	public void sortVisible(int visibility) {
		sortButton.setVisibility(visibility);
	}

	public void iconVisible(int visibility) {
		icon.setVisibility(visibility);
	}

	public ImageView getIconImageView() {
		return icon;
	}

	public EditText getEditText() {
		return edit;
	}

	public void setSearchInit() {
		edit.setText("");
	}
}
