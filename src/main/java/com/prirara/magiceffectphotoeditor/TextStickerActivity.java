/*
 * A Done button turns the typed text into an image and returns its file path as "text_path". The
 * text is drawn in black at 72 pixels on a transparent bitmap sized to fit it. The bitmap is saved
 * as a PNG in the cache. Empty text, or a failed write, finishes with no result set, so the caller
 * gets RESULT_CANCELED.
 */
package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the typed text into a PNG in the cache and hands its path back as "text_path".
 */
public class TextStickerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_sticker);

		final EditText editText = (EditText) findViewById(R.id.etText);
		findViewById(R.id.btnDone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				// Empty text makes no file.
				if (text.length() > 0) {
					try {
						File file = saveTextImage(text);
						setResult(RESULT_OK, new Intent().putExtra("text_path", file.getAbsolutePath()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				finish();
			}
		});
	}

	File saveTextImage(String text) throws IOException {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(72);
		paint.setColor(Color.BLACK);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Width is the measured text width rounded up. Height is descent minus ascent, since
		// ascent is negative: ascent −67 and descent 18 give 85 rows.
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
				(int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
		// A baseline at −ascent puts the tallest glyph's top on row 0.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);

		// The timestamp gives each text its own file rather than overwriting the last one.
		File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
