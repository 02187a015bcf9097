/*
 * A button opens the system picker for any image type. The chosen content is decoded into the
 * shared Utils.bits. The editor opens only when that decode produced a bitmap.
 */
package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.prirara.magiceffectphotoeditor.Utility.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen: asks the system picker for a photo and opens the editor on it.
 */
public class MainActivity extends Activity {

	/**
	 * Sent with the picker request and checked again when the result arrives.
	 */
	final int PICK_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.btnPick).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or one with no content address, leaves Utils.bits as it was and opens
		// nothing.
		if (requestCode != PICK_CODE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// decodeStream gives null for content that is not an image, so Utils.bits may become
			// null here.
			Utils.bits = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Guards the editor against a failed or null decode.
		if (Utils.bits != null) {
			startActivity(new Intent(this, PhotoEditActivity.class));
		}
	}
}
