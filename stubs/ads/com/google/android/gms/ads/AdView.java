// Stand-in for Google's ad service (not rebuilt here): a banner view that never gets an ad and
// shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void loadAd(AdRequest request) {
	}
}
