/*
 * Robolectric checks of the editor's save button, the share screen it opens, and the helper that
 * trims transparent edges from a bitmap. Each test opens the editor on the photo from
 * TestEditor.open, so the expected pixels are red on its left half and blue on its right. Saving
 * writes a PNG into a folder under external storage, sets Utility.shareFile to it and starts
 * ShareImageActivity, which shows Utils.bitmap; the share test then reads the file back through
 * the content provider. A write that fails must leave the editor where it is, with an error toast.
 */
package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.prirara.magiceffectphotoeditor.Utility.Utility;
import com.prirara.magiceffectphotoeditor.Utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

	@Test
	public void saveWritesCroppedPngAndOpensShareScreen() throws Exception {
		PhotoEditActivity editor = TestEditor.open();
		// A text sticker in edit mode, 200x100 and clear but for its border.
		File text = new File(editor.getCacheDir(), "text.png");
		FileOutputStream out = new FileOutputStream(text);
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		editor.findViewById(R.id.ivtext).performClick();
		// The sticker arrives through the text screen's result path, with the file named in the
		// "text_path" extra, so the save runs while a sticker is still in edit mode.
		TestEditor.deliver(editor, Activity.RESULT_OK, new Intent().putExtra("text_path", text.getPath()));

		// startFrom clicks save and fails unless the screen started for result is
		// ShareImageActivity.
		ShareImageActivity share = TestEditor.startFrom(editor, R.id.ivsave, ShareImageActivity.class);
		File saved = Utility.shareFile;
		assertEquals(new File(Environment.getExternalStorageDirectory(), Utility.folderName), saved.getParentFile());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		// The saved PNG has the same size as Utils.bitmap, the bitmap the share screen is checked
		// to show below.
		assertEquals(Utils.bitmap.getWidth(), png.getWidth());
		assertEquals(Utils.bitmap.getHeight(), png.getHeight());
		// Cropped to the photo, which the frame shows narrower than itself.
		assertTrue(png.getWidth() < editor.findViewById(R.id.frame).getWidth());
		// Both points read red, the photo's left-half colour: (2,2) shows no margin outside the
		// photo was kept, and the point just left of centre shows that neither the clear sticker
		// nor any edit-mode decoration covers the photo in the file.
		assertEquals(Color.RED, png.getPixel(2, 2));
		assertEquals(Color.RED, png.getPixel(png.getWidth() / 2 - 10, png.getHeight() / 2 - 50));
		assertSame(Utils.bitmap, TestEditor.shown(share, R.id.ivShow));

		// Pauses so the clock has moved on before the second save, which must then produce a
		// different file that exists.
		Thread.sleep(2);
		editor.findViewById(R.id.ivsave).performClick();
		assertNotEquals(saved, Utility.shareFile);
		assertTrue(Utility.shareFile.exists());
	}

	@Test
	public void saveThatCannotWriteSaysSoAndOpensNoShareScreen() throws Exception {
		PhotoEditActivity editor = TestEditor.open();
		// A plain file where the folder should be, so nothing can be written in it.
		assertTrue(new File(Environment.getExternalStorageDirectory(), Utility.folderName).createNewFile());
		editor.findViewById(R.id.ivsave).performClick();
		// The exact toast text is checked, not just its presence.
		assertEquals("Your Pics Could Not Be Stored", ShadowToast.getTextOfLatestToast());
		// No screen is started, so the share screen never opens on a failed save.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void shareSendsSavedPngThroughFileProvider() throws Exception {
		PhotoEditActivity editor = TestEditor.open();
		ShareImageActivity share = TestEditor.startFrom(editor, R.id.ivsave, ShareImageActivity.class);
		// Share wraps an ACTION_SEND intent in a system chooser rather than sending it directly.
		share.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The read grant lets the receiving app open the content URI without access to the storage
		// folder.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.prirara.magiceffectphotoeditor.fileprovider", uri.getAuthority());
		InputStream in = share.getContentResolver().openInputStream(uri);
		// Reading through the provider must return the saved file byte for byte.
		assertArrayEquals(Files.readAllBytes(Utility.shareFile.toPath()), in.readAllBytes());
	}

	@Test
	public void cropKeepsVisiblePixelsOnly() {
		PhotoEditActivity editor = TestEditor.open();
		Bitmap clear = Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888);
		// A fully transparent bitmap has no visible pixels, so the crop returns null rather than
		// an empty bitmap.
		assertNull(editor.CropBitmapTransparency(clear));
		clear.setPixel(3, 5, Color.GREEN);
		clear.setPixel(7, 9, Color.BLUE);
		Bitmap crop = editor.CropBitmapTransparency(clear);
		// The crop spans the outermost visible pixels inclusive: x from 3 to 7 gives width 5 and y
		// from 5 to 9 gives height 5, so green lands at the top-left corner and blue at the
		// bottom-right.
		assertEquals(5, crop.getWidth());
		assertEquals(5, crop.getHeight());
		assertEquals(Color.GREEN, crop.getPixel(0, 0));
		assertEquals(Color.BLUE, crop.getPixel(4, 4));
	}
}
