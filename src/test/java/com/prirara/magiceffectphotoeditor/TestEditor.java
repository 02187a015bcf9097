package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.prirara.magiceffectphotoeditor.Utility.Utils;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the editor the way the start screen does, and follows the screens it starts. */
class TestEditor {

	/** A 640x960 photo, red on its left half and blue on its right. */
	static Bitmap photo() {
		Bitmap photo = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		for (int y = 0; y < 960; y++) {
			for (int x = 320; x < 640; x++) {
				photo.setPixel(x, y, Color.BLUE);
			}
		}
		return photo;
	}

	static PhotoEditActivity open() {
		Utils.bits = photo();
		return Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
	}

	/** Clicks the control and returns the screen it started for result, as the system would run it. */
	static <T extends Activity> T startFrom(Activity from, int controlId, Class<T> screen) {
		from.findViewById(controlId).performClick();
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the finished screen's result back to the editor that started it. */
	static void deliver(Activity editor, Activity screen) {
		deliver(editor, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static void deliver(Activity editor, int resultCode, Intent data) {
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(request, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(Activity activity, int imageViewId) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
	}
}
