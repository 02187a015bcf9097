/*
 * Shows a grid of sticker file names taken from eleven asset folders, one folder per category, and
 * hands back the one the user taps to the screen that started it. onCreate finds the views, lists
 * every folder up front and shows category 1 first. Each category tab swaps in a new FlowerAdpt
 * over its own array, shows only its own marker, and records its number in both selectedCategory
 * and Utils.selectedCategory. A grid tap uses selectedCategory to pick the array and the matching
 * static Utils.sN slot, stores the tapped name there, and finishes with RESULT_OK, so the caller
 * reads the choice from Utils rather than from an Intent.
 */
package com.prirara.magiceffectphotoeditor;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.magiceffectphotoeditor.Utility.Utility;
import com.prirara.magiceffectphotoeditor.Utility.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class FlowerViewAct extends Activity {

	TextView titleText;

	GridView tattooGrid;
	ImageView back;
	/**
	 * stickerFilesN holds the entry names of asset folder stickerN. Grid positions index straight
	 * into the array of the current category, so the adapter and the item-click handler must
	 * always be built from the same array.
	 */
	String[] stickerFiles1,stickerFiles2,stickerFiles3,stickerFiles4,
			stickerFiles5,stickerFiles6,stickerFiles7,
			stickerFiles8,stickerFiles9,stickerFiles10,stickerFiles11;
	String[] tattooName;

	ImageView stickerImage1, stickerImage2,stickerImage3,stickerImage4,stickerImage5,
			stickerImage6,stickerImage7,stickerImage8,stickerImage9,stickerImage10,stickerImage11;
	/**
	 * After any category tap exactly one marker is VISIBLE. Every handler sets all eleven markers
	 * explicitly, so adding a category means adding a line to every handler as well as writing its
	 * own.
	 */
	ImageView  categoryMarker1, categoryMarker2,categoryMarker3,categoryMarker4,categoryMarker5,
			categoryMarker6,categoryMarker7,categoryMarker8,categoryMarker9,categoryMarker10,categoryMarker11;


	/**
	 * Tappable category tabs, each given its own click listener in onCreate.
	 */
	LinearLayout categoryLayout1, categoryLayout2, categoryLayout3, categoryLayout4, categoryLayout5, categoryLayout6,
			categoryLayout7, categoryLayout8, categoryLayout9, categoryLayout10, categoryLayout11;

	/**
	 * Current category, 1 to 11. It is set to 1 at the end of onCreate and decides which array and
	 * which Utils.sN slot a grid tap uses. Every change is copied into the static
	 * Utils.selectedCategory.
	 */
	int selectedCategory;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.activity_tattoo_grid);

		// Hides the status bar and keeps the screen awake while this picker is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		titleText = (TextView) findViewById(R.id.textView142);

		// The font file must exist under assets, since Typeface.createFromAsset throws when the
		// asset is not found.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		titleText.setTypeface(myTypeface);

		// for Ad
		Utils.counter++;
		// The counter wraps to 0 when it reaches 2, so starting from 0, successive openings leave
		// it at 1, 0, 1, 0.
		if (Utils.counter == 2) {
			Utils.counter = 0;
		}
		RelativeLayout rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);
		// The banner is requested only when Utility.isNetworkAvailable returns true; otherwise
		// rl_ads keeps whatever the layout put there.
		if (Utility.isNetworkAvailable(getApplicationContext())) {
			Utility.bannerAds(getApplicationContext(), rl_ads);
		}

		stickerImage1 = (ImageView) findViewById(R.id.ivs112);
		stickerImage2 = (ImageView) findViewById(R.id.ivs212);
		stickerImage3 = (ImageView) findViewById(R.id.ivs312);
		stickerImage4 = (ImageView) findViewById(R.id.ivs412);
		stickerImage5 = (ImageView) findViewById(R.id.ivs512);
		stickerImage6 = (ImageView) findViewById(R.id.ivs612);
		stickerImage7 = (ImageView) findViewById(R.id.ivs712);
		stickerImage8 = (ImageView) findViewById(R.id.ivs812);
		stickerImage9 = (ImageView) findViewById(R.id.ivs912);
		stickerImage10 = (ImageView) findViewById(R.id.ivs102);
		stickerImage11 = (ImageView) findViewById(R.id.ivs112);

		categoryMarker1 = (ImageView) findViewById(R.id.ivs1);
		categoryMarker2 = (ImageView) findViewById(R.id.ivs2);
		categoryMarker3 = (ImageView) findViewById(R.id.ivs3);
		categoryMarker4 = (ImageView) findViewById(R.id.ivs4);
		categoryMarker5 = (ImageView) findViewById(R.id.ivs5);
		categoryMarker6 = (ImageView) findViewById(R.id.ivs6);
		categoryMarker7 = (ImageView) findViewById(R.id.ivs7);
		categoryMarker8 = (ImageView) findViewById(R.id.ivs8);
		categoryMarker9 = (ImageView) findViewById(R.id.ivs9);
		categoryMarker10 = (ImageView) findViewById(R.id.ivs10);
		categoryMarker11 = (ImageView) findViewById(R.id.ivs11);

		categoryLayout1 = (LinearLayout) findViewById(R.id.s1);
		categoryLayout2 = (LinearLayout) findViewById(R.id.s2);
		categoryLayout3 = (LinearLayout) findViewById(R.id.s3);
		categoryLayout4 = (LinearLayout) findViewById(R.id.s4);
		categoryLayout5 = (LinearLayout) findViewById(R.id.s5);
		categoryLayout6 = (LinearLayout) findViewById(R.id.s6);
		categoryLayout7 = (LinearLayout) findViewById(R.id.s7);
		categoryLayout8 = (LinearLayout) findViewById(R.id.s8);
		categoryLayout9 = (LinearLayout) findViewById(R.id.s9);
		categoryLayout10 = (LinearLayout) findViewById(R.id.s10);
		categoryLayout11 = (LinearLayout) findViewById(R.id.s11);

		// These listeners read tattooGrid and the stickerFilesN arrays only when tapped. It
		// therefore does not matter that FindViews and the asset listing run later in onCreate.
		categoryLayout1.setOnClickListener(new Category1ClickListener());
		categoryLayout2.setOnClickListener(new Category2ClickListener());
		categoryLayout3.setOnClickListener(new Category3ClickListener());
		categoryLayout4.setOnClickListener(new Category4ClickListener());
		categoryLayout5.setOnClickListener(new Category5ClickListener());
		categoryLayout6.setOnClickListener(new Category6ClickListener());
		categoryLayout7.setOnClickListener(new Category7ClickListener());
		categoryLayout8.setOnClickListener(new Category8ClickListener());
		categoryLayout9.setOnClickListener(new Category9ClickListener());


		// Category 10 follows the same pattern as the named listener classes, with marker
		// categoryMarker10 and array stickerFiles10.
		categoryLayout10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hides every other marker so that only the tab for category 10 is shown as
				// selected.
				categoryMarker1.setVisibility(View.GONE);
				categoryMarker2.setVisibility(View.GONE);
				categoryMarker3.setVisibility(View.GONE);
				categoryMarker4.setVisibility(View.GONE);
				categoryMarker5.setVisibility(View.GONE);
				categoryMarker6.setVisibility(View.GONE);
				categoryMarker7.setVisibility(View.GONE);
				categoryMarker8.setVisibility(View.GONE);
				categoryMarker9.setVisibility(View.GONE);
				categoryMarker10.setVisibility(View.VISIBLE);
				categoryMarker11.setVisibility(View.GONE);

				// Each tap builds a fresh adapter over a new ArrayList copied from the array. The
				// grid therefore redraws from position 0 with category 10's names.
				tattooGrid.setAdapter(new  FlowerAdpt(
						getApplicationContext(), new ArrayList<String>(Arrays
								.asList(stickerFiles10))));
				selectedCategory = 10;

				// This static copy is shared with other screens; whatever the last tab tap or
				// onCreate wrote is what remains after finish.
				Utils.selectedCategory = selectedCategory;
			}
		});

		categoryLayout11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same sequence as category 10, but with only categoryMarker11 visible.
				categoryMarker1.setVisibility(View.GONE);
				categoryMarker2.setVisibility(View.GONE);
				categoryMarker3.setVisibility(View.GONE);
				categoryMarker4.setVisibility(View.GONE);
				categoryMarker5.setVisibility(View.GONE);
				categoryMarker6.setVisibility(View.GONE);
				categoryMarker7.setVisibility(View.GONE);
				categoryMarker8.setVisibility(View.GONE);
				categoryMarker9.setVisibility(View.GONE);
				categoryMarker10.setVisibility(View.GONE);
				categoryMarker11.setVisibility(View.VISIBLE);

				tattooGrid.setAdapter(new  FlowerAdpt(
						getApplicationContext(), new ArrayList<String>(Arrays
								.asList(stickerFiles11))));
				// The number must match the array passed to the adapter just above, or grid taps
				// would index the wrong array.
				selectedCategory = 11;

				Utils.selectedCategory = selectedCategory;
			}
		});

		// Must run before the adapter is set below, because it is what assigns tattooGrid.
		FindViews();

		// AssetManager.list returns the names directly inside each folder, not full paths, so each
		// stored name is relative to its stickerN folder. If one call throws, the trace is printed
		// and the arrays after it in this block stay null.
		try {
			stickerFiles1 = getImage("sticker1");
			stickerFiles2 = getImage("sticker2");
			stickerFiles3 = getImage("sticker3");
			stickerFiles4 = getImage("sticker4");
			stickerFiles5 = getImage("sticker5");
			stickerFiles6 = getImage("sticker6");
			stickerFiles7 = getImage("sticker7");
			stickerFiles8 = getImage("sticker8");
			stickerFiles9 = getImage("sticker9");
			stickerFiles10 = getImage("sticker10");
			stickerFiles11 = getImage("sticker11");

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Category 1 is shown first, which matches selectedCategory being set to 1 just after.
		tattooGrid.setAdapter(new FlowerAdpt(getApplicationContext(),
				new ArrayList<String>(Arrays.asList(stickerFiles1))));
		selectedCategory = 1;
		Utils.selectedCategory = selectedCategory;

		tattooGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the array of the category on screen, which is valid because the
				// adapter was built from that same array. For example, tapping the third cell
				// while category 4 is shown stores stickerFiles4[2] in Utils.s4. Only the slot for
				// the current category is written; the other Utils.sN fields keep their earlier
				// values.
				if (selectedCategory == 1) {
					Utils.s1 = stickerFiles1[position];
				}
				if (selectedCategory == 2) {
					Utils.s2 = stickerFiles2[position];
				}
				if (selectedCategory == 3) {
					Utils.s3 = stickerFiles3[position];
				}
				if (selectedCategory == 4) {
					Utils.s4 = stickerFiles4[position];
				}

				if (selectedCategory == 5) {
					Utils.s5 = stickerFiles5[position];
				}
				if (selectedCategory == 6) {
					Utils.s6 = stickerFiles6[position];
				}
				if (selectedCategory == 7) {
					Utils.s7 = stickerFiles7[position];
				}
				if (selectedCategory == 8) {
					Utils.s8 = stickerFiles8[position];
				}
				if (selectedCategory == 9) {
					Utils.s9 = stickerFiles9[position];
				}
				if (selectedCategory == 10) {
					Utils.s10 = stickerFiles10[position];
				}
				if (selectedCategory == 11) {
					Utils.s11 = stickerFiles11[position];
				}
				// No data Intent is attached, so the caller learns the choice only through
				// Utils.selectedCategory and the matching Utils.sN.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Category 1: shows marker categoryMarker1, loads stickerFiles1, and records category 1.
	 * Categories 2 to 9 repeat this with their own marker and array.
	 */
	class Category1ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.VISIBLE);
			categoryMarker2.setVisibility(View.GONE);
			categoryMarker3.setVisibility(View.GONE);
			categoryMarker4.setVisibility(View.GONE);
			categoryMarker5.setVisibility(View.GONE);
			categoryMarker6.setVisibility(View.GONE);
			categoryMarker7.setVisibility(View.GONE);
			categoryMarker8.setVisibility(View.GONE);
			categoryMarker9.setVisibility(View.GONE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles1))));
			// Shared with the grid's item-click handler, which switches on this value to decide
			// which array to index.
			selectedCategory = 1;

			Utils.selectedCategory = selectedCategory;
		}
	}

	class Category2ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.GONE);
			categoryMarker2.setVisibility(View.VISIBLE);
			categoryMarker3.setVisibility(View.GONE);
			categoryMarker4.setVisibility(View.GONE);
			categoryMarker5.setVisibility(View.GONE);
			categoryMarker6.setVisibility(View.GONE);
			categoryMarker7.setVisibility(View.GONE);
			categoryMarker8.setVisibility(View.GONE);
			categoryMarker9.setVisibility(View.GONE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles2))));
			selectedCategory = 2;

			Utils.selectedCategory = selectedCategory;
		}
	}

	class Category3ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.GONE);
			categoryMarker2.setVisibility(View.GONE);
			categoryMarker3.setVisibility(View.VISIBLE);
			categoryMarker4.setVisibility(View.GONE);
			categoryMarker5.setVisibility(View.GONE);
			categoryMarker6.setVisibility(View.GONE);
			categoryMarker7.setVisibility(View.GONE);
			categoryMarker8.setVisibility(View.GONE);
			categoryMarker9.setVisibility(View.GONE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new  FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles3))));
			selectedCategory = 3;

			Utils.selectedCategory = selectedCategory;
		}
	}

	class Category4ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.GONE);
			categoryMarker2.setVisibility(View.GONE);
			categoryMarker3.setVisibility(View.GONE);
			categoryMarker4.setVisibility(View.VISIBLE);
			categoryMarker5.setVisibility(View.GONE);
			categoryMarker6.setVisibility(View.GONE);
			categoryMarker7.setVisibility(View.GONE);
			categoryMarker8.setVisibility(View.GONE);
			categoryMarker9.setVisibility(View.GONE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles4))));
			selectedCategory = 4;

			Utils.selectedCategory = selectedCategory;
		}
	}

	class Category5ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.GONE);
			categoryMarker2.setVisibility(View.GONE);
			categoryMarker3.setVisibility(View.GONE);
			categoryMarker4.setVisibility(View.GONE);
			categoryMarker5.setVisibility(View.VISIBLE);
			categoryMarker6.setVisibility(View.GONE);
			categoryMarker7.setVisibility(View.GONE);
			categoryMarker8.setVisibility(View.GONE);
			categoryMarker9.setVisibility(View.GONE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new  FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles5))));
			selectedCategory = 5;

			Utils.selectedCategory = selectedCategory;
		}
	}

	class Category6ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.GONE);
			categoryMarker2.setVisibility(View.GONE);
			categoryMarker3.setVisibility(View.GONE);
			categoryMarker4.setVisibility(View.GONE);
			categoryMarker5.setVisibility(View.GONE);
			categoryMarker6.setVisibility(View.VISIBLE);
			categoryMarker7.setVisibility(View.GONE);
			categoryMarker8.setVisibility(View.GONE);
			categoryMarker9.setVisibility(View.GONE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new  FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles6))));
			selectedCategory = 6;

			Utils.selectedCategory = selectedCategory;
		}
	}

	class Category7ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.GONE);
			categoryMarker2.setVisibility(View.GONE);
			categoryMarker3.setVisibility(View.GONE);
			categoryMarker4.setVisibility(View.GONE);
			categoryMarker5.setVisibility(View.GONE);
			categoryMarker6.setVisibility(View.GONE);
			categoryMarker7.setVisibility(View.VISIBLE);
			categoryMarker8.setVisibility(View.GONE);
			categoryMarker9.setVisibility(View.GONE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new  FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles7))));

			// Category 7 is stored here and in Utils, the same as in every other handler.
			selectedCategory =7;

			Utils.selectedCategory = selectedCategory;
		}
	}

	class Category8ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.GONE);
			categoryMarker2.setVisibility(View.GONE);
			categoryMarker3.setVisibility(View.GONE);
			categoryMarker4.setVisibility(View.GONE);
			categoryMarker5.setVisibility(View.GONE);
			categoryMarker6.setVisibility(View.GONE);
			categoryMarker7.setVisibility(View.GONE);
			categoryMarker8.setVisibility(View.VISIBLE);
			categoryMarker9.setVisibility(View.GONE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new  FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles8))));
			selectedCategory = 8;

			Utils.selectedCategory = selectedCategory;
		}
	}

	class Category9ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			categoryMarker1.setVisibility(View.GONE);
			categoryMarker2.setVisibility(View.GONE);
			categoryMarker3.setVisibility(View.GONE);
			categoryMarker4.setVisibility(View.GONE);
			categoryMarker5.setVisibility(View.GONE);
			categoryMarker6.setVisibility(View.GONE);
			categoryMarker7.setVisibility(View.GONE);
			categoryMarker8.setVisibility(View.GONE);
			categoryMarker9.setVisibility(View.VISIBLE);
			categoryMarker10.setVisibility(View.GONE);
			categoryMarker11.setVisibility(View.GONE);

			tattooGrid.setAdapter(new FlowerAdpt(
					getApplicationContext(), new ArrayList<String>(Arrays
							.asList(stickerFiles9))));
			selectedCategory = 9;

			Utils.selectedCategory = selectedCategory;
		}
	}

	/**
	 * Binds the grid and the back button. The back button goes through onBackPressed, which
	 * finishes without setResult, so the caller receives the default RESULT_CANCELED.
	 */
	private void FindViews() {
		tattooGrid = (GridView) findViewById(R.id.tattooGrid);
		back = (ImageView) findViewById(R.id.btnBack);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Returns true only when getActiveNetworkInfo reports a network and that network says it is
	 * connected; a null result gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Only calls the default back handling, which finishes the activity with no result set.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Lists the entries of the named asset folder; any IOException from the listing is passed on
	 * to onCreate.
	 */
	private String[] getImage(String fileName) throws IOException {
		return getAssets().list(fileName);
	}
}
