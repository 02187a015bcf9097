package com.prirara.magiceffectphotoeditor.dragtextview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Callbacks a DragTextView makes to its host: attach, taps, delete, shrink limit, new layout
 * params.
 */
public interface TextManagerListener {
	void onAddViewListener(DragTextView view);

	void onSingleTapOnTextView();

	void onDoubleTapOnTextView();

	void onTextDeleteTapListener();

	boolean onSizeLessExceed(boolean exceed);

	void onLayoutParamsTvModified(FrameLayout.LayoutParams layoutParams);

	void onTapListener(View view);
}
