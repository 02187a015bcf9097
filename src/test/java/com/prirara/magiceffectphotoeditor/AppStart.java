/*
 * Drives the start screen's whole pick path. A missing -Dphoto sends back an empty result. The run
 * then prints which screen ended up in front.
 */
package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (README): the picker's part returns the file -Dphoto names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btnPick).performClick();
		// The picker request that the button sent; it is needed to deliver the result back to the
		// screen.
		Intent pick = shadowOf(main).getNextStartedActivity();
		String photo = System.getProperty("photo");
		// With no photo the result carries no intent, so onActivityResult returns early and
		// nothing further is started.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				photo == null ? null : new Intent().setData(Uri.fromFile(new File(photo))));
		Intent next = shadowOf(main).getNextStartedActivity();
		// next is null whenever no editor was started: no photo, or a file that did not decode.
		if (next == null) {
			System.out.println("Screen: MainActivity (no photo)");
			return;
		}
		// The editor is built from the very intent the start screen sent and run through its full
		// start-up.
		PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, next).setup().get();
		Bitmap shown = TestEditor.shown(editor, R.id.ivimage);
		System.out.println("Screen: " + editor.getClass().getSimpleName() + ", photo "
				+ shown.getWidth() + "x" + shown.getHeight());
	}
}
