/*
 * A BitmapDrawable with no behaviour of its own; the loader's finished thumbnails carry this type,
 * which the tests wait for.
 */
package com.ralravik.vutube.util.lazydownloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {
	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
