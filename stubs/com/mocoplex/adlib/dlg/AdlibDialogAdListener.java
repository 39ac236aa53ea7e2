/*
 * Stand-in for the ad SDK's dialog listener (no registry serves the SDK).
 */
package com.mocoplex.adlib.dlg;

public interface AdlibDialogAdListener {
	public void onLeftClicked();

	public void onRightClicked();
}
