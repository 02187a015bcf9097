/*
 * Text placed on the photo, inside a frame that also holds a resize handle at the bottom-right and
 * a delete handle at the top-left. The handles are added only by intializeview. The context must
 * implement TextManagerListener. Taps, deletion, size limits and new positions all go to that
 * listener. A drag does not move the view itself: it hands new layout params to the listener. A
 * static field lets only one instance show its border at a time.
 */
package com.prirara.magiceffectphotoeditor.dragtextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** Text on the photo: drag it, tap it, pull its bottom-right handle to resize, tap top-left to delete. */
public class DragTextView extends FrameLayout {

	/**
	 * Shared by all instances: the view now showing its border, or null.
	 */
	private static DragTextView bordered;
	private final TextView text;
	private final ImageView zoom, delete;
	private final TextManagerListener listener;
	private final GestureDetector gestures;
	private final float minSize;
	private float lastX, lastY;

	public DragTextView(Context context, String initial) {
		super(context);
		// A context that does not implement TextManagerListener makes this cast throw
		// ClassCastException.
		listener = (TextManagerListener) context;
		text = new TextView(context);
		text.setText(initial);
		// Half the starting text size in pixels; shrinking below it needs the listener's consent.
		minSize = text.getTextSize() / 2;
		zoom = new ImageView(context);
		delete = new ImageView(context);
		addView(text);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// GestureDetector reports a confirmed single tap only once no second tap follows, so a
		// double tap does not also trigger the single-tap calls.
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onSingleTapConfirmed(MotionEvent e) {
				listener.onTapListener(DragTextView.this);
				listener.onSingleTapOnTextView();
				return true;
			}

			public boolean onDoubleTap(MotionEvent e) {
				listener.onDoubleTapOnTextView();
				return true;
			}
		});
	}

	public void intializeview(int zoomRes, int deleteRes, int borderRes, int handleSize) {
		LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Insets the text by half a handle on every side, so each handle sits half over the text's
		// corner: a handle of 60 gives margins of 30.
		tp.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
		text.setLayoutParams(tp);
		zoom.setImageResource(zoomRes);
		addView(zoom, new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.RIGHT));
		delete.setImageResource(deleteRes);
		addView(delete, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.LEFT));
		delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onTextDeleteTapListener();
			}
		});
		zoom.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_MOVE) {
					// Size changes by a quarter of the combined raw movement: 40 right and 20 down
					// adds 15 pixels; moving up or left shrinks it.
					float size = text.getTextSize() + (e.getRawX() - lastX + e.getRawY() - lastY) / 4;
					// Below minSize, a false answer from the listener leaves the size unchanged; a
					// true answer lets it shrink, down to 1 pixel at least.
					if (size < minSize && !listener.onSizeLessExceed(true))
						return true;
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, 1));
				}
				// Raw screen coordinates keep the delta steady while the view itself moves; these
				// fields are shared with the body drag.
				lastX = e.getRawX();
				lastY = e.getRawY();
				return true;
			}
		});
		ShowBorderView(borderRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The gesture detector sees every event, including moves, so taps are still found while
		// dragging.
		gestures.onTouchEvent(e);
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// A copy is changed, so this view's own params stay as they are until the listener
			// applies the new ones; margins move by the raw delta, truncated.
			LayoutParams p = new LayoutParams((LayoutParams) getLayoutParams());
			p.leftMargin += (int) (e.getRawX() - lastX);
			p.topMargin += (int) (e.getRawY() - lastY);
			listener.onLayoutParamsTvModified(p);
		}
		// Updated on every event, so the first move is measured from the press.
		lastX = e.getRawX();
		lastY = e.getRawY();
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The listener hears of each attach, including a re-attach after removal.
		listener.onAddViewListener(this);
	}

	public void setLayoutParmasExistView(LayoutParams p) {
		setLayoutParams(p);
	}

	public void SetTextString(String s, String ifEmpty) {
		// Null or empty text is replaced by ifEmpty.
		text.setText(s == null || s.isEmpty() ? ifEmpty : s);
	}

	public CharSequence getTextString() {
		return text.getText();
	}

	public void SetTextColor(int color) {
		text.setTextColor(color);
	}

	public void setTypeface(Typeface tf) {
		text.setTypeface(tf);
	}

	public void ShowBorderView(int borderRes) {
		// Clears whichever view had the border, this one included, so only one border shows.
		HideBorderView();
		text.setBackgroundResource(borderRes);
		zoom.setVisibility(VISIBLE);
		delete.setVisibility(VISIBLE);
		bordered = this;
	}

	public static void HideBorderView() {
		if (bordered == null)
			return;
		// A null background removes the border drawable.
		bordered.text.setBackground(null);
		bordered.zoom.setVisibility(INVISIBLE);
		bordered.delete.setVisibility(INVISIBLE);
		bordered = null;
	}
}
