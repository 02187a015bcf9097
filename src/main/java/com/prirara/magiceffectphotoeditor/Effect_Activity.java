package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.prirara.magiceffectphotoeditor.Utility.Utils;

/**
 * One cell per effect file; the files are named by their place in the list (0.zip, 1.zip, ..),
 * so the tapped position names the file.
 */
public class Effect_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect);

		GridView effectGrid = (GridView) findViewById(R.id.effectGrid);
		effectGrid.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Utils.res));
		effectGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.position = position;
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
