/*
 * Picasso transformation whose cache key carries the width, so one picture at two widths is cached
 * as two entries.
 */
package com.branelin.javaclass;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a picture to the given width, keeping its ratio.
 */
public class ImageTransformation implements Transformation {
	int width;

	public ImageTransformation(int width) {
		this.width = width;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// A 400x300 picture at width 200 gives height 150; Math.max keeps at least one row for
		// very wide pictures.
		int height = Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		if (scaled != source) {
			source.recycle();
		}
		return scaled;
	}

	@Override
	public String key() {
		return "width=" + width;
	}
}
