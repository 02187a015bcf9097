package com.prirara.magiceffectphotoeditor.Utility;

import android.graphics.Bitmap;

/**
 * State shared between the screens.
 */
public class Utils {

	/** The photo being edited. */
	public static Bitmap bits;
	/** The last saved picture. */
	public static Bitmap bitmap;
	/** File names in asset folder "resource". */
	public static String[] res;
	/** The chosen effect: Utility.res_path + position + ".zip" is its file. */
	public static int position;
	public static int selectedCategory;
	/** The sticker file chosen in each category. */
	public static String s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11;
	/** Text typed in the text popup. */
	public static String s;
	/** Set when a text is tapped, so the text popup edits that text. */
	public static boolean textEditMode;
	/** Set when a sticker is added. */
	public static boolean stickerAdded;
	public static int counter;
}
