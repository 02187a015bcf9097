/*
 * Covers the sticker picker and the stickers it places on the editor's frame. The picker,
 * FlowerViewAct, has eleven tabs; each shows its own marker and fills one grid from a matching
 * asset folder. A picked cell returns RESULT_OK and the editor adds a StickerView as the frame's
 * next child. With no active network the picker's ad area stays empty. The touch test walks the
 * frame's rules: the later sticker takes a touch at a shared point, the delete handle removes a
 * sticker, and the corner handle rescales it.
 */
package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirara.magiceffectphotoeditor.StickerView.StickerView;
import com.prirara.magiceffectphotoeditor.Utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

	/**
	 * MARKERS and TABS are index-aligned: clicking TABS[i] must show MARKERS[i] alone and list the
	 * assets in folder "sticker" + (i + 1).
	 */
	static final int[] MARKERS = { R.id.ivs1, R.id.ivs2, R.id.ivs3, R.id.ivs4, R.id.ivs5, R.id.ivs6,
			R.id.ivs7, R.id.ivs8, R.id.ivs9, R.id.ivs10, R.id.ivs11 };
	static final int[] TABS = { R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5, R.id.s6, R.id.s7,
			R.id.s8, R.id.s9, R.id.s10, R.id.s11 };

	@Test
	public void pickedStickerLandsOnPhotoInEditMode() throws Exception {
		PhotoEditActivity editor = TestEditor.open();
		ViewGroup frame = (ViewGroup) editor.findViewById(R.id.frame);
		FlowerViewAct picker = TestEditor.startFrom(editor, R.id.ivsticker, FlowerViewAct.class);
		// With the default network the ad area holds one view; the no-network test below expects
		// none.
		assertEquals(1, ((ViewGroup) picker.findViewById(R.id.rl_ads)).getChildCount());

		GridView grid = (GridView) picker.findViewById(R.id.tattooGrid);
		for (int tab = 0; tab < 11; tab++) {
			picker.findViewById(TABS[tab]).performClick();
			for (int marker = 0; marker < 11; marker++) {
				assertEquals(marker == tab ? View.VISIBLE : View.GONE,
						picker.findViewById(MARKERS[marker]).getVisibility());
			}
			// For example, tab index 6 (R.id.s7) must list exactly as many cells as the assets
			// folder sticker7 holds.
			assertEquals(picker.getAssets().list("sticker" + (tab + 1)).length, grid.getAdapter().getCount());
		}
		picker.findViewById(R.id.s7).performClick();
		// Renders the first cell of tab s7 so its centre colour can be compared with the sticker
		// later drawn on the frame.
		Bitmap cell = ((BitmapDrawable) ((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable()).getBitmap();
		assertEquals(Color.parseColor("#3949AB"), cell.getPixel(60, 60));
		grid.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());

		TestEditor.deliver(editor, picker);
		// One child before the pick and two after: the picked sticker is appended at index 1.
		assertEquals(2, frame.getChildCount());
		StickerView sticker = (StickerView) frame.getChildAt(1);
		Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
		sticker.draw(new Canvas(drawn));
		int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
		assertEquals(Color.parseColor("#3949AB"), drawn.getPixel(cx, cy));
		// In edit mode: the delete handle on the picture's top-left corner.
		assertEquals(Color.RED, drawn.getPixel(cx - 60, cy - 60));
	}

	@Test
	public void pickerBackAndNoNetworkAddNothing() {
		// Clearing the active network before the editor opens means the picker finds no connection
		// when it sets up its ad area.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		PhotoEditActivity editor = TestEditor.open();
		FlowerViewAct picker = TestEditor.startFrom(editor, R.id.ivsticker, FlowerViewAct.class);
		assertEquals(0, ((ViewGroup) picker.findViewById(R.id.rl_ads)).getChildCount());

		picker.findViewById(R.id.btnBack).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		TestEditor.deliver(editor, picker);
		// A cancelled pick leaves the frame with its single original child.
		assertEquals(1, ((ViewGroup) editor.findViewById(R.id.frame)).getChildCount());
	}

	/**
	 * Sends one event through the view's normal dispatch, so a frame hands it to whichever child
	 * takes it; down time and event time are both now, and meta state is 0.
	 */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void stickerTouchRulesMoveSelectScaleAndDelete() {
		PhotoEditActivity editor = TestEditor.open();
		ViewGroup frame = (ViewGroup) editor.findViewById(R.id.frame);
		editor.findViewById(R.id.ivsticker).performClick();
		// Skips the picker screen: sets Utils.s1 and delivers a plain OK result with no data; the
		// second sticker uses Utils.s2 the same way.
		Utils.s1 = "circle.png";
		TestEditor.deliver(editor, Activity.RESULT_OK, null);
		editor.findViewById(R.id.ivsticker).performClick();
		Utils.s2 = "diamond.png";
		TestEditor.deliver(editor, Activity.RESULT_OK, null);
		StickerView first = (StickerView) frame.getChildAt(1), second = (StickerView) frame.getChildAt(2);
		// The sticker added last becomes editor.mstickerView.
		assertSame(second, editor.mstickerView);
		float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;

		// Drag the second sticker aside; the first one then takes a touch at the centre.
		touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
		// The down at the centre lands on the second sticker, which lies over the first, and the
		// move carries it 100 px right.
		touch(frame, MotionEvent.ACTION_MOVE, cx + 100, cy);
		touch(frame, MotionEvent.ACTION_UP, cx + 100, cy);
		// With the second sticker moved away, a touch at the centre reaches the first one and
		// selects it.
		touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
		touch(frame, MotionEvent.ACTION_UP, cx, cy);
		assertSame(first, editor.mstickerView);

		// The first sticker's delete handle removes it.
		touch(frame, MotionEvent.ACTION_DOWN, cx - 60, cy - 60);
		// The frame drops from three children to two, leaving the second sticker at index 1.
		assertEquals(2, frame.getChildCount());
		assertSame(second, frame.getChildAt(1));

		// The corner handle doubles the second sticker: a point 100 px right of its centre is then on it.
		touch(frame, MotionEvent.ACTION_DOWN, cx + 100, cy);
		touch(frame, MotionEvent.ACTION_UP, cx + 100, cy);
		// cx + 100 is the second sticker's centre after the drag, so touching there selects it
		// again.
		assertSame(second, editor.mstickerView);
		long now = SystemClock.uptimeMillis();
		// Before scaling, a down 100 px right of its centre is off the picture, so the sticker
		// does not consume it.
		assertFalse(second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx + 200, cy, 0)));
		// The handle is grabbed 60 px right and 60 px below the centre and dragged to 120 px and
		// 120 px, twice the distance; afterwards the same down at cx + 200 is consumed.
		touch(frame, MotionEvent.ACTION_DOWN, cx + 160, cy + 60);
		touch(frame, MotionEvent.ACTION_MOVE, cx + 220, cy + 120);
		touch(frame, MotionEvent.ACTION_UP, cx + 220, cy + 120);
		assertTrue(second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx + 200, cy, 0)));
	}
}
