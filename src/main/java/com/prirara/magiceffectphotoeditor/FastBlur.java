package com.prirara.magiceffectphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Box blur: each pixel becomes the mean of the pixels within radius of it, along the rows and then
 * along the columns, with the edge pixels repeated past the border.
 */
public class FastBlur {

	/**
	 * Returns the bitmap blurred by radius. With canReuseInBitmap the given bitmap (which must be
	 * mutable) is blurred in place and returned; otherwise a blurred copy is.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		blurLines(pix, w, h, 1, w, radius);
		blurLines(pix, h, w, w, 1, radius);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** Blurs count lines of length pixels, step apart within a line and lineStep apart between lines. */
	private static void blurLines(int[] pix, int length, int count, int step, int lineStep, int radius) {
		int[] line = new int[length];
		int size = 2 * radius + 1;
		for (int l = 0; l < count; l++) {
			for (int i = 0; i < length; i++) {
				line[i] = pix[l * lineStep + i * step];
			}
			int a = 0, r = 0, g = 0, b = 0;
			for (int k = -radius; k <= radius; k++) {
				int c = line[Math.max(0, Math.min(length - 1, k))];
				a += Color.alpha(c);
				r += Color.red(c);
				g += Color.green(c);
				b += Color.blue(c);
			}
			for (int i = 0; i < length; i++) {
				pix[l * lineStep + i * step] = Color.argb(a / size, r / size, g / size, b / size);
				int in = line[Math.min(length - 1, i + radius + 1)];
				int out = line[Math.max(0, i - radius)];
				a += Color.alpha(in) - Color.alpha(out);
				r += Color.red(in) - Color.red(out);
				g += Color.green(in) - Color.green(out);
				b += Color.blue(in) - Color.blue(out);
			}
		}
	}
}
