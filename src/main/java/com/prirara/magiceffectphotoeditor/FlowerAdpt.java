/*
 * Feeds the sticker grid: each cell's item is a file name and its id is its position. Every bind
 * reloads the picture from the assets, so a cell always shows the folder of the category selected
 * at bind time.
 */
package com.prirara.magiceffectphotoeditor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prirara.magiceffectphotoeditor.Utility.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid adapter of the sticker picker: each cell shows one picture of asset folder
 * "sticker" + Utils.selectedCategory. The names are given without the folder.
 */
public class FlowerAdpt extends BaseAdapter {

	Context context;
	ArrayList<String> names;

	public FlowerAdpt(Context context, ArrayList<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// Cells are fixed at 150 by 150 pixels, and ImageViews handed back by the grid are
			// reused without rebuilding these settings.
			imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		try {
			// The asset is decoded on every call, including for reused cells.
			imageView.setImageDrawable(Drawable.createFromStream(context.getAssets().open(
					"sticker" + Utils.selectedCategory + "/" + names.get(position)), null));
		} catch (IOException e) {
			// On failure a reused cell keeps the picture it had before.
			e.printStackTrace();
		}
		return imageView;
	}
}
