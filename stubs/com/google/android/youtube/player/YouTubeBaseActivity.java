/*
 * Stand-in for the video player library's base activity (no registry serves the library).
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
