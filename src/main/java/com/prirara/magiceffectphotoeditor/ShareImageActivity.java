/*
 * Shows the shared Utils.bitmap and shares Utility.shareFile as a PNG through a chooser. Both must
 * be set before this screen opens.
 */
package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.prirara.magiceffectphotoeditor.Utility.Utility;
import com.prirara.magiceffectphotoeditor.Utility.Utils;

/**
 * Shows the saved picture and shares its file through GenericFileProvider.
 */
public class ShareImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_image);

		((ImageView) findViewById(R.id.ivShow)).setImageBitmap(Utils.bitmap);
		findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				// The authority is built from the package name, so it follows the application id
				// rather than a fixed string.
				share.putExtra(Intent.EXTRA_STREAM, GenericFileProvider.getUriForFile(
						ShareImageActivity.this, getPackageName() + ".fileprovider", Utility.shareFile));
				// Without this flag the receiving app could not read the content address it is
				// given.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(share, "Share"));
			}
		});
	}
}
