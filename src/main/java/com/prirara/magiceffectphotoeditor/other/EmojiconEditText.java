/*
 * An EditText that adds nothing: it passes context and attributes straight to EditText.
 */
package com.prirara.magiceffectphotoeditor.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
