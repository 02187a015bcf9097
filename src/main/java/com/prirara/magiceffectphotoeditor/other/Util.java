/*
 * Holds the emoji grid and colour image that EmojiconsPopup creates.
 */
package com.prirara.magiceffectphotoeditor.other;

import android.widget.ImageView;

public class Util {
	public static ImageView color_img;
	public static EmojiconGridView gridview;
}
