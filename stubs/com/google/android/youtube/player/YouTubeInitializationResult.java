/*
 * Stand-in for the video player library's start-up result (no registry serves the library).
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public enum YouTubeInitializationResult {
	/** The player service needs an update: the user can fix it. */
	SERVICE_VERSION_UPDATE_REQUIRED,
	/** Nothing the user can do. */
	INTERNAL_ERROR;

	public boolean isUserRecoverableError() {
		return this == SERVICE_VERSION_UPDATE_REQUIRED;
	}

	/**
	 * A dialog whose button sends the user to the device's settings, for the activity's result
	 * under requestCode.
	 */
	public Dialog getErrorDialog(final Activity activity, final int requestCode) {
		return new AlertDialog.Builder(activity).setMessage(name())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
					}
				}).create();
	}
}
