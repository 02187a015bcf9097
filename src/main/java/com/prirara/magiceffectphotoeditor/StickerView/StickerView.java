/*
 * Keeps one bitmap and the matrix that places, scales and turns it on the view. The owner must
 * call setBitmap before the view is sized or drawn, and setOperationListener before it is touched.
 * On a press the touch handler picks a mode: the delete handle, the resize handle or a drag. Each
 * move then changes the matrix, and lift or cancel ends the mode.
 */
package com.prirara.magiceffectphotoeditor.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture on the photo, drawn through a matrix. In edit mode it shows a border, a delete handle
 * at its top-left corner and a scale/rotate handle at its bottom-right corner.
 */
public class StickerView extends View {

	/**
	 * Used both as the radius of the drawn handles and as the distance a touch may be from a
	 * handle's centre, in view pixels.
	 */
	static final float HANDLE_RADIUS = 24;
	static final int NONE = 0, DRAG = 1, RESIZE = 2;

	private Bitmap mBitmap;
	private final Matrix matrix = new Matrix();
	private boolean isInEdit;
	private OperationListener operationListener;
	private final Paint borderPaint = new Paint(), deletePaint = new Paint(), resizePaint = new Paint();
	private int mode = NONE;
	/**
	 * Where the previous touch event was; move deltas and the resize ratio are measured from it.
	 */
	private float lastX, lastY;

	public StickerView(Context context) {
		super(context);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(3);
		deletePaint.setColor(Color.RED);
		resizePaint.setColor(Color.BLUE);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	public void setInEdit(boolean isInEdit) {
		this.isInEdit = isInEdit;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The sticker starts centred in the view.
		if (oldw == 0 && oldh == 0) {
			// Runs only on the first sizing, so later size changes keep the user's moves. Example:
			// view 400 wide, bitmap 100 wide, shift 150.
			matrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
		}
	}

	/** The picture's corners on the view: top-left, top-right, bottom-right, bottom-left. */
	private float[] corners() {
		float w = mBitmap.getWidth(), h = mBitmap.getHeight();
		// After the four corners comes the bitmap's centre, read as p[8], p[9] and used as the
		// resize pivot.
		float[] points = { 0, 0, w, 0, w, h, 0, h, w / 2, h / 2 };
		matrix.mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, matrix, null);
		if (isInEdit) {
			float[] p = corners();
			for (int i = 0; i < 8; i += 2) {
				// The modulo joins the last corner back to the first: at i = 6 the end point is
				// index 8 % 8 = 0.
				canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
			}
			canvas.drawCircle(p[0], p[1], HANDLE_RADIUS, deletePaint);
			canvas.drawCircle(p[4], p[5], HANDLE_RADIUS, resizePaint);
		}
	}

	private boolean isInBitmap(float x, float y) {
		// Maps the touch back through the inverse matrix into bitmap coordinates, so the test
		// follows any rotation or scale; edges count as inside.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth()
				&& point[1] <= mBitmap.getHeight();
	}

	private static boolean isNear(float x, float y, float px, float py) {
		return Math.hypot(x - px, y - py) <= HANDLE_RADIUS;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		float[] p = corners();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Delete is checked before resize, so where the two handles overlap on a tiny sticker
			// a press deletes it.
			if (isInEdit && isNear(x, y, p[0], p[1])) {
				operationListener.onDeleteClick();
				return true;
			}
			if (isInEdit && isNear(x, y, p[4], p[5])) {
				mode = RESIZE;
			} else if (isInBitmap(x, y)) {
				mode = DRAG;
				if (!isInEdit) {
					// Only a press on a sticker not already in edit mode raises it and asks the
					// owner to make it the edited one.
					operationListener.onTop(this);
					operationListener.onEdit(this);
				}
			} else {
				// Left to the views below.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == RESIZE) {
				// Scaled and turned about the picture's centre, following the handle.
				float cx = p[8], cy = p[9];
				// Scale is the ratio of the finger's distances from the centre: from 50 to 75
				// pixels gives 1.5.
				float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
				// The turn is the change in the finger's angle around the centre, in radians,
				// converted to degrees for postRotate.
				double angle = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
				matrix.postScale(scale, scale, cx, cy);
				matrix.postRotate((float) Math.toDegrees(angle), cx, cy);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		// Updated after every handled event, including the press, so the first move is measured
		// from the press point.
		lastX = x;
		lastY = y;
		return true;
	}

	/**
	 * Calls the sticker makes to its owner; onDeleteClick carries no sticker, so the owner must
	 * know which one is in edit mode.
	 */
	public interface OperationListener {

		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}
}
