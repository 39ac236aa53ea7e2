package com.ralravik.vutube.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.ralravik.vutube.R;

public class DialogView {

	private static ProgressDialog progressDialog;

	/**
	 * One blocking progress dialog at a time; a new one replaces the one still shown.
	 */
	public static void progressDialogShow(Context context) {
		progressDialogClose();
		progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading), true, false);
	}

	public static void progressDialogClose() {
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		progressDialog = null;
	}

	/**
	 * Each button sends its what to the handler: left sends leftWhat, right sends rightWhat. icon
	 * is a drawable id, 0 for none.
	 */
	public static void twoButtonDialogShow(Context context, int icon, String title, String message, String left, String right,
			final Handler handler, final int leftWhat, final int rightWhat) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setNegativeButton(left, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(leftWhat);
					}
				}).setPositiveButton(right, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(rightWhat);
					}
				}).show();
	}
}
