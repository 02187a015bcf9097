/*
 * Checks the editor's effect pipeline on a fixed test photo. That photo is red up to x 319 and
 * blue from x 320, as the mask asserts show. Each test opens a fresh editor, with AsyncTasks run
 * at once on the calling thread. chooseEffect then drives the effect picker as a user would and
 * delivers its result back.
 */
package com.prirara.magiceffectphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirara.magiceffectphotoeditor.Utility.Utility;
import com.prirara.magiceffectphotoeditor.Utility.Utils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {

	PhotoEditActivity editor;

	@Before
	public void openEditor() {
		// Runs each AsyncTask as soon as it is started, so its result is in place before the next
		// line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		editor = TestEditor.open();
	}

	void chooseEffect(int position) {
		Effect_Activity effects = TestEditor.startFrom(editor, R.id.iveffect, Effect_Activity.class);
		GridView grid = (GridView) effects.findViewById(R.id.effectGrid);
		// Confirms the grid lists the effect files in position order, since the chosen position is
		// what names the file.
		assertEquals(position + ".zip", grid.getAdapter().getItem(position));
		// The click stores the position in Utils.position and finishes the picker with RESULT_OK,
		// which deliver then hands back to the editor.
		grid.performItemClick(null, position, position);
		TestEditor.deliver(editor, effects);
	}

	@Test
	public void chosenEffectComposesPhotoThroughMaskAndLayers() {
		View square = editor.findViewById(R.id.isqaure);
		assertEquals(View.GONE, square.getVisibility());
		chooseEffect(0);
		Bitmap shown = TestEditor.shown(editor, R.id.ivimage);
		assertEquals(960, shown.getHeight());
		// Inside the mask, which sits at left 100, the photo stays sharp and in place; outside
		// it shows blurred.
		assertEquals(Color.RED, shown.getPixel(316, 480));
		assertEquals(Color.BLUE, shown.getPixel(324, 480));
		int blurred = shown.getPixel(316, 100);
		assertNotEquals(0, Color.red(blurred));
		assertNotEquals(0, Color.blue(blurred));
		// The frame layer is drawn at left 20, top 20.
		assertEquals(Color.WHITE, shown.getPixel(22, 22));
		assertEquals(Color.RED, shown.getPixel(19, 19));
		assertEquals(View.VISIBLE, square.getVisibility());

		chooseEffect(1);
		shown = TestEditor.shown(editor, R.id.ivimage);
		assertEquals(Color.parseColor("#F48FB1"), shown.getPixel(100, 200));
		assertEquals(Color.RED, shown.getPixel(99, 199));
		assertEquals(View.GONE, square.getVisibility());
	}

	@Test
	public void squareToggleSwitchesBetween640x640And640x960() {
		chooseEffect(0);
		ImageView square = (ImageView) editor.findViewById(R.id.isqaure);
		square.performClick();
		// The toggle's work is posted to the main looper, so the looper is idled before the new
		// height is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(640, TestEditor.shown(editor, R.id.ivimage).getHeight());
		assertEquals(R.drawable.normalscren, shadowOf(square.getDrawable()).getCreatedFromResId());
		square.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(960, TestEditor.shown(editor, R.id.ivimage).getHeight());
		assertEquals(R.drawable.fullscreen, shadowOf(square.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void effectRules() throws Exception {
		String zip = Utility.res_path + "0.zip";
		// A missing entry and a missing zip both give null rather than throwing.
		assertNull(editor.getFileFromZip(zip, "missing.png"));
		assertNull(editor.getFileFromZip(Utility.res_path + "9.zip", "config.json"));

		Bitmap photo = TestEditor.photo();
		Bitmap copy = FastBlur.doBlur(photo, 4, false);
		assertNotSame(photo, copy);
		assertEquals(Color.RED, photo.getPixel(318, 0));
		// Radius 4 averages 9 pixels, x 314 to 322: six red and three blue, so red 6 × 255 / 9 =
		// 170 and blue 3 × 255 / 9 = 85.
		assertEquals(Color.rgb(170, 0, 85), copy.getPixel(318, 0));
		// At x 300 the window 296 to 304 is all red, so nothing changes.
		assertEquals(Color.RED, copy.getPixel(300, 0));
		// With reuse allowed the same bitmap comes back, and the photo itself now holds the
		// blurred values.
		assertSame(photo, FastBlur.doBlur(photo, 4, true));
		assertEquals(Color.rgb(170, 0, 85), photo.getPixel(318, 0));

		Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		mask.eraseColor(Color.BLACK);
		mask.setPixel(50, 50, Color.TRANSPARENT);
		// Masked at left 300, the result's x 19 and 20 come from photo x 319 and 320, which are
		// the two sides of the colour edge.
		Bitmap masked = editor.getMaskedBitmap(TestEditor.photo(), mask, 300, 0);
		assertEquals(100, masked.getWidth());
		assertEquals(Color.RED, masked.getPixel(19, 0));
		assertEquals(Color.BLUE, masked.getPixel(20, 0));
		// A transparent mask pixel makes the result transparent there.
		assertEquals(Color.TRANSPARENT, masked.getPixel(50, 50));

		Bitmap filtered = editor.applyFilters(editor, photo, new JSONArray("[{\"id\":0},{\"id\":7}]"));
		// The filter list leaves these two pixels of the already blurred photo as they were.
		assertEquals(photo.getPixel(318, 0), filtered.getPixel(318, 0));
		assertEquals(Color.BLUE, filtered.getPixel(639, 0));
	}
}
