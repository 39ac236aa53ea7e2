/*
 * Stand-in for the ad SDK's activity (no registry serves the SDK). It shows no ads: the key and
 * the container are only kept. Its ad dialog is a plain dialog with the message and two buttons.
 */
package com.mocoplex.adlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mocoplex.adlib.dlg.AdlibDialogAdListener;

public class AdlibActivity extends Activity {

	protected String adlibKey;
	protected int adsContainer;

	public void setAdlibKey(String key) {
		adlibKey = key;
	}

	public void setAdsContainer(int id) {
		adsContainer = id;
	}

	/**
	 * The left button calls onLeftClicked, the right one onRightClicked. The colours are not used.
	 */
	public void showAdDialog(String left, String right, String message, int[] buttonColors, final AdlibDialogAdListener listener) {
		new AlertDialog.Builder(this).setMessage(message)
				.setNegativeButton(left, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onLeftClicked();
					}
				}).setPositiveButton(right, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onRightClicked();
					}
				}).show();
	}
}
