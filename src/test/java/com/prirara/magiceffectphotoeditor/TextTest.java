/*
 * Checks the text screen that turns typed words into a sticker for the editor. Done with text
 * finishes with RESULT_OK and a "text_path" extra naming a PNG of the text, which the editor adds
 * to its frame as a StickerView. Done with empty text finishes without a result intent, and the
 * frame keeps its single child.
 */
package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prirara.magiceffectphotoeditor.StickerView.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

	@Test
	public void typedTextBecomesStickerOnPhoto() {
		PhotoEditActivity editor = TestEditor.open();
		ViewGroup frame = (ViewGroup) editor.findViewById(R.id.frame);
		TextStickerActivity textScreen = TestEditor.startFrom(editor, R.id.ivtext, TextStickerActivity.class);
		((EditText) textScreen.findViewById(R.id.etText)).setText("Hello");
		textScreen.findViewById(R.id.btnDone).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(textScreen).getResultCode());
		Bitmap text = BitmapFactory.decodeFile(shadowOf(textScreen).getResultIntent().getStringExtra("text_path"));
		// The single line "Hello" renders wider than it is tall.
		assertTrue(text.getWidth() > text.getHeight());

		TestEditor.deliver(editor, textScreen);
		// The text sticker is appended after the frame's one original child.
		assertEquals(2, frame.getChildCount());
		assertTrue(frame.getChildAt(1) instanceof StickerView);
	}

	@Test
	public void emptyTextChangesNothing() {
		PhotoEditActivity editor = TestEditor.open();
		TextStickerActivity textScreen = TestEditor.startFrom(editor, R.id.ivtext, TextStickerActivity.class);
		textScreen.findViewById(R.id.btnDone).performClick();
		assertTrue(textScreen.isFinishing());
		// Without a result intent the editor has no text path to read.
		assertNull(shadowOf(textScreen).getResultIntent());

		TestEditor.deliver(editor, textScreen);
		// deliver passes on whatever result code the screen set, and the frame still holds only
		// its original child.
		assertEquals(1, ((ViewGroup) editor.findViewById(R.id.frame)).getChildCount());
	}
}
