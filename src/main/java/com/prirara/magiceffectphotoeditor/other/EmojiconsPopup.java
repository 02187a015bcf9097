/*
 * All content is built once in the constructor, and the grid and colour image are also stored in
 * the static fields of Util for other code to reach. Taps on backspace, emoji and font words go to
 * listeners set later, which must be in place before those taps. setSizeForSoftKeyboard must be
 * called for keyboard tracking: it measures the keyboard on each layout pass, sizes the popup to
 * it, reports open and close, and performs a show that was deferred.
 */
package com.prirara.magiceffectphotoeditor.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirara.magiceffectphotoeditor.R;
import com.prirara.magiceffectphotoeditor.satishemojilib.Emojicon;

import java.io.IOException;

/** A row of backspace and font names, the emoji grid and the colour map, shown where the soft keyboard is. */
public class EmojiconsPopup extends PopupWindow {

	public interface OnSoftKeyboardOpenCloseListener {
		void onKeyboardOpen(int keyBoardHeight);

		void onKeyboardClose();
	}

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	private final View rootView;
	private final LinearLayout root;
	private EmojiconGridView.OnEmojiconClickedListener emojiListener;
	private EmojiconGridView.OnFontClickedListener fontListener;
	private OnEmojiconBackspaceClickedListener backspaceListener;
	private OnSoftKeyboardOpenCloseListener keyboardListener;
	/**
	 * keyboardOpen is the last measured state, so open and close are reported once per change;
	 * pendingShow marks a show waiting for the keyboard.
	 */
	private boolean keyboardOpen, pendingShow;

	public EmojiconsPopup(View rootView, Context context) {
		super(context);
		this.rootView = rootView;
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFEEEEEE);
		LinearLayout words = new LinearLayout(context);
		root.addView(words);
		// Backspace is the first word in the row; the font names follow it.
		word(words, "Backspace").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backspaceListener.onEmojiconBackspaceClicked(v);
			}
		});
		// Each new popup replaces Util.gridview, so it always refers to the newest popup's grid.
		Util.gridview = new EmojiconGridView(context, new EmojiconGridView.OnEmojiconClickedListener() {
			public void onEmojiconClicked(Emojicon emojicon) {
				emojiListener.onEmojiconClicked(emojicon);
			}
		});
		float dp = context.getResources().getDisplayMetrics().density;
		// The grid is 96 dp high, turned into pixels by the screen density: at density 2 it is 192
		// pixels.
		root.addView(Util.gridview, LayoutParams.MATCH_PARENT, (int) (96 * dp));
		Util.color_img = new ImageView(context);
		// MATRIX scale type draws the colour map at its own size from the top-left corner.
		Util.color_img.setScaleType(ImageView.ScaleType.MATRIX);
		Util.color_img.setImageResource(R.drawable.nko_colormap);
		root.addView(Util.color_img);
		try {
			// Every file in asset folder "fonts" becomes a word, and the listener gets the bare
			// file name without the folder; if listing fails, only Backspace is shown.
			for (final String name : context.getAssets().list("fonts"))
				word(words, name).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						fontListener.onFontClicked(name);
					}
				});
		} catch (IOException e) {
			e.printStackTrace();
		}
		setContentView(root);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Adds a styled word to the row and returns it so the caller can attach its click listener;
	 * the padding is in pixels.
	 */
	private TextView word(LinearLayout parent, String word) {
		TextView t = new TextView(parent.getContext());
		t.setText(word);
		t.setTextColor(0xFF212121);
		t.setTextSize(18);
		t.setPadding(24, 16, 24, 16);
		parent.addView(t);
		return t;
	}

	public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener l) {
		emojiListener = l;
	}

	public void setOnFontClickedListener(EmojiconGridView.OnFontClickedListener l) {
		fontListener = l;
	}

	public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener l) {
		backspaceListener = l;
	}

	public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener l) {
		keyboardListener = l;
	}

	public void setonclick(View.OnClickListener l) {
		root.setOnClickListener(l);
	}

	/** The keyboard covers what the visible frame leaves out at the bottom of the root view. */
	public void setSizeForSoftKeyboard() {
		// The listener is never removed, so it runs on every layout pass of the tree for as long
		// as it lives.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				Rect visible = new Rect();
				rootView.getWindowVisibleDisplayFrame(visible);
				int height = rootView.getRootView().getHeight();
				// Keyboard height is whatever the visible frame leaves below it: a 1920 pixel root
				// whose visible bottom is 1100 gives 820.
				int keyboard = height - visible.bottom;
				// Only a gap over a quarter of the height counts as a keyboard: 820 is above 480,
				// so the keyboard is open, while a small bar at the bottom is not.
				if (keyboard > height / 4) {
					setHeight(keyboard);
					// The height is reapplied on every pass, but onKeyboardOpen fires only when
					// the state changes.
					if (!keyboardOpen)
						keyboardListener.onKeyboardOpen(keyboard);
					keyboardOpen = true;
					// The deferred show waits until the height is known, so the popup opens at the
					// keyboard's size.
					if (pendingShow) {
						pendingShow = false;
						showAtBottom();
					}
				} else if (keyboardOpen) {
					keyboardOpen = false;
					keyboardListener.onKeyboardClose();
				}
			}
		});
	}

	public boolean isKeyBoardOpen() {
		return keyboardOpen;
	}

	public void showAtBottom() {
		showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * With the keyboard closed the show is deferred, and happens only once
	 * setSizeForSoftKeyboard's listener sees the keyboard open.
	 */
	public void showAtBottomPending() {
		if (keyboardOpen)
			showAtBottom();
		else
			pendingShow = true;
	}
}
