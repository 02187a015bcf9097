/*
 * Drives the start screen from the photo picker into the editor and back out. MainActivity's pick
 * button asks the system for any image; a cancelled pick starts nothing, while a picked 300x200
 * PNG opens PhotoEditActivity, which shows it at 640x960 whatever the source's size and shape. The
 * editor's iv1 control finishes it.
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void pickedPhotoOpensInEditorAt640x960AndBackLeaves() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btnPick).performClick();
		ShadowActivity start = shadowOf(main);
		Intent pick = start.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A cancelled pick carries no data and must start no screen.
		start.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(start.getNextStartedActivity());

		File file = new File(main.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The picked photo comes back as a file URI in the result's data.
		start.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent edit = start.getNextStartedActivity();
		assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());

		// The editor is built from the exact intent the start screen sent, not through
		// TestEditor.open, so the photo reaches it through the real pick path.
		PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get();
		Bitmap shown = TestEditor.shown(editor, R.id.ivimage);
		assertEquals(640, shown.getWidth());
		assertEquals(960, shown.getHeight());

		editor.findViewById(R.id.iv1).performClick();
		assertTrue(editor.isFinishing());
	}
}
