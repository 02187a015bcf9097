/*
 * Holds one code point as a string of one or two chars.
 */
package com.prirara.magiceffectphotoeditor.satishemojilib;

public class Emojicon {
	private final String emoji;

	public Emojicon(int codePoint) {
		emoji = new String(Character.toChars(codePoint));
	}

	public String getEmoji() {
		return emoji;
	}
}
