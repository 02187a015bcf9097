/*
 * Static helpers shared by the screens. They cover the network check, copying the effect assets
 * into app storage, reading a stream into a string, and interstitial and banner ads from the
 * mobile ads library. makeAllPath must run before anything uses res_path. createNewIntAd must run
 * before loadIntAdd or showIntAdd, since both use the interstitial it stores.
 */
package com.prirara.magiceffectphotoeditor.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utility {

	/** Folder under external storage that saved pictures go to. */
	public static String folderName = "PhotoEditor";
	/** The last saved picture. */
	public static File shareFile;
	/** Folder holding the effect files copied from asset folder "resource", ending in "/". */
	public static String res_path;

	/**
	 * The one interstitial used by loadIntAdd and showIntAdd; each createNewIntAd call replaces
	 * it.
	 */
	static InterstitialAd mInterstitialAd;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Copies every file of asset folder "resource" into res_path, so that the effect files can be
	 * opened as files.
	 */
	public static void makeAllPath(Context context) {
		File dir = new File(context.getFilesDir(), "resource");
		// The folder must exist before files are written into it; if it already exists nothing
		// changes.
		dir.mkdirs();
		// The trailing slash lets callers append a bare name, as in res_path + "0.zip".
		res_path = dir.getAbsolutePath() + "/";
		try {
			// Each run rewrites every copy, since FileOutputStream truncates an existing file. The
			// first IOException ends the loop, and the names after it are not copied.
			for (String name : context.getAssets().list("resource")) {
				InputStream in = context.getAssets().open("resource/" + name);
				OutputStream out = new FileOutputStream(new File(dir, name));
				copy(in, out);
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String convertStreamToString(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(is, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bytes are decoded with the platform's default charset; after a read error the string
		// holds what was read before it.
		return out.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Streams are moved 8192 bytes at a time.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}

	public static InterstitialAd createNewIntAd(Context context) {
		mInterstitialAd = new InterstitialAd(context);
		return mInterstitialAd;
	}

	public static void loadIntAdd() {
		// Every load builds a fresh request.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public static void showIntAdd() {
		mInterstitialAd.show();
	}

	public static void bannerAds(Context context, RelativeLayout layout) {
		AdView adView = new AdView(context);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
