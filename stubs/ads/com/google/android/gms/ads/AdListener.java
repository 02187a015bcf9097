// Stand-in for Google's ad service (not rebuilt here): the listener the editor sets on an interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
