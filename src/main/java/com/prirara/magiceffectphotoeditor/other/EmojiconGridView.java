/*
 * A six-column grid of a fixed set of emoji. Each cell shows the string of one code point. A tap
 * hands the matching Emojicon to the listener given to the constructor. The font callback
 * interface declared here is used by EmojiconsPopup.
 */
package com.prirara.magiceffectphotoeditor.other;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.prirara.magiceffectphotoeditor.satishemojilib.Emojicon;

public class EmojiconGridView extends GridView {

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	public interface OnFontClickedListener {
		void onFontClicked(String fontpath);
	}

	/**
	 * Unicode code points; Emojicon turns each into its string.
	 */
	private static final int[] CODES = { 0x1F600, 0x1F602, 0x1F60D, 0x1F622, 0x1F44D, 0x1F64F,
			0x2764, 0x1F525, 0x2B50, 0x1F389, 0x1F33A, 0x1F308 };

	public EmojiconGridView(Context context, final OnEmojiconClickedListener listener) {
		super(context);
		final Emojicon[] emojis = new Emojicon[CODES.length];
		String[] cells = new String[CODES.length];
		for (int i = 0; i < CODES.length; i++) {
			emojis[i] = new Emojicon(CODES[i]);
			cells[i] = emojis[i].getEmoji();
		}
		// Six columns lay out the twelve cells as two rows.
		setNumColumns(6);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cells));
		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cells and emojis are filled in the same order, so the tapped position indexes
				// the right Emojicon.
				listener.onEmojiconClicked(emojis[position]);
			}
		});
	}
}
