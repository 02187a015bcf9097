/*
 * Runs a photo-editing screen over the shared bitmap Utils.bits, which onCreate scales to 640x960
 * and shows in the photo view. Stickers come from asset folders named by Utils.s1..s11 or from an
 * image file returned by the text-sticker screen, and each becomes a StickerView over mainframe.
 * Draggable text comes from a bottom popup with emoji, font and colour-map pickers, and the
 * DragTextView callbacks keep the selected view in selectview. An effect is a zip with config.json
 * and layer images; an AsyncTask renders it on a 640x960 or 640x640 canvas. Saving captures
 * mainframe's drawing cache, crops transparent margins, writes a PNG, and opens the share screen,
 * with an interstitial ad first when one is loaded.
 */
package com.prirara.magiceffectphotoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prirara.magiceffectphotoeditor.StickerView.StickerView;
import com.prirara.magiceffectphotoeditor.Utility.Utility;
import com.prirara.magiceffectphotoeditor.Utility.Utils;
import com.prirara.magiceffectphotoeditor.dragtextview.DragTextView;
import com.prirara.magiceffectphotoeditor.dragtextview.TextManagerListener;
import com.prirara.magiceffectphotoeditor.other.EmojiconEditText;
import com.prirara.magiceffectphotoeditor.other.EmojiconGridView;
import com.prirara.magiceffectphotoeditor.other.EmojiconsPopup;
import com.prirara.magiceffectphotoeditor.other.Util;
import com.prirara.magiceffectphotoeditor.satishemojilib.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextManagerListener so that DragTextView events (add, tap, delete, resize) reach this
 * activity, which tracks the selected text view in selectview.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhotoEditActivity extends Activity implements
		TextManagerListener {

	Bitmap tempBitmap;
	ImageView effectpic;
	GPUImageSoftLightBlendFilter blend;
	/**
	 * Colour components of the colour-map pixel last touched, stored by the colour-map touch
	 * listener.
	 */
	int red, green, blue;
	/**
	 * colorbits is the colour map sampled by the colour picker. objBitmap2 holds the "s"-prefixed
	 * image of the last layer an effect task decoded, and updateSquareVisibility reads it.
	 */
	Bitmap colorbits, objBitmap2;
	/**
	 * The text-entry popup, replaced by a new window on each ShowActionPopup call and dismissed by
	 * its submit button.
	 */
	public static PopupWindow popupEditText;
	/**
	 * Zip path of the most recently constructed effect task, written in both task constructors.
	 */
	static String selectedPath;
	Bitmap gpubits;
	/**
	 * heightnew and widthnew are the display size in pixels; frameHeight and frameWidth are
	 * mainframe's raw layout-param sizes, used to size each text layer.
	 */
	int heightnew, widthnew, frameHeight, frameWidth;
	GPUImageLookupFilter lookup;
	/**
	 * Request code for the sticker picker and also for the share screen; onActivityResult treats
	 * RESULT_OK with this code as a sticker pick.
	 */
	final int TATTOO_CODE = 5656;
	InputMethodManager inputMgr;
	public Context context = this;
	ImageView photo, sticker, text, effect, back, save, square;
	public Typeface tf1;
	DragTextView tview;
	GPUImage gpuimage;
	/**
	 * outputBitmap is written by an effect task on its worker thread and shown on the main thread
	 * in onPostExecute.
	 */
	Bitmap cachedBitmap, outputBitmap;
	FrameLayout mainframe,flTextManager2, flTextManager;
	/**
	 * mstickerView is the asset sticker currently in edit mode; stickerView is never assigned in
	 * the code shown.
	 */
	StickerView mstickerView;
	StickerView stickerView = null;
	/**
	 * The image sticker currently in edit mode. This selection is kept apart from mstickerView, so
	 * one of each kind can be in edit mode at once.
	 */
	private StickerView mCurrentView;
	/**
	 * Touch points recorded by the colour-map listener on ACTION_DOWN and ACTION_UP.
	 */
	float downx = 0, downy = 0;
	float upx = 0, upy = 0;
	/**
	 * Every sticker view added to mainframe, in stacking order; onTop moves a sticker to the end
	 * of this list.
	 */
	private ArrayList<View> mViews = new ArrayList<>();
	/**
	 * True while the 640x640 square rendering is shown; SquareToggleClickListener flips it.
	 */
	Boolean isSquareFullscreen=false;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onResume() {
		// A fresh interstitial is created and loaded on every resume. On first start this runs
		// after onCreate has already done the same.
		super.onResume();
		mInterstitialAd = Utility.createNewIntAd(getApplicationContext());
		Utility.loadIntAdd();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoedit);

		
		// Keeps the screen on and hides the status bar for the whole editing session.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mInterstitialAd = Utility.createNewIntAd(getApplicationContext());
		Utility.loadIntAdd();
		photo = (ImageView) findViewById(R.id.ivimage);
		gpuimage = new GPUImage(this);
		square = (ImageView) findViewById(R.id.isqaure);

		// Any touch on the photo takes the current image sticker out of edit mode; returning false
		// leaves the event unconsumed.
		photo.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PhotoEditActivity.this.resetSticker();
				return false;
			}
		});
		sticker = (ImageView) findViewById(R.id.ivsticker);
		text = (ImageView) findViewById(R.id.ivtext);
		effect = (ImageView) findViewById(R.id.iveffect);
		back = (ImageView) findViewById(R.id.iv1);
		// Decoded once here, because the colour-map listener samples its pixels on every move
		// event.
		colorbits = BitmapFactory.decodeResource(getResources(),
				R.drawable.nko_colormap);
		save = (ImageView) findViewById(R.id.ivsave);
		TextView textview = (TextView) findViewById(R.id.tv1);
		Typeface type = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		textview.setTypeface(type);

		// Lists the asset folder "resource" into Utils.res; if listing fails the trace is printed
		// and Utils.res keeps its old value.
		try {
			Utils.res = getImage("resource");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Utility.makeAllPath(this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		heightnew = displaymetrics.heightPixels;
		widthnew = displaymetrics.widthPixels;
		// Utils.bits must already hold the user's photo. It is scaled to exactly 640x960 with no
		// filtering, and both effect tasks draw it at (0,0), so the 640x640 square canvas shows
		// only its top 640 rows.
		Utils.bits = Bitmap.createScaledBitmap(Utils.bits, 640, 960, false);

		photo.setImageBitmap(Utils.bits);

		flTextManager2 = new FrameLayout(this);

		mainframe = (FrameLayout) findViewById(R.id.frame);
		// Read once here; each text layer added later is given these sizes.
		frameHeight = mainframe.getLayoutParams().height;
		frameWidth = mainframe.getLayoutParams().width;

		sticker.setOnClickListener(new FlowerClickListener());
		square.setOnClickListener(new SquareToggleClickListener());

		text.setOnClickListener(new TextClickListener());

		back.setOnClickListener(new BackClickListener());

		effect.setOnClickListener(new EffectClickListener());

		mainframe.setOnClickListener(new FrameClickListener());
		save.setOnClickListener(new SaveClickListener());

	}

	/**
	 * Returns the file names under the given assets folder.
	 */
	private String[] getImage(String path) throws IOException {
		return getAssets().list(path);
	}

	/**
	 * Dispatches on request code: a sticker pick adds an asset sticker, an effect pick renders the
	 * chosen zip, and the text screen returns an image path to place as a sticker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The sticker picker's choice is read by addStickerView from whichever Utils.s1..s11 field
		// is non-empty.
		if (resultCode == Activity.RESULT_OK && requestCode == TATTOO_CODE) {
			Utils.stickerAdded = true;

			addStickerView();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 512) {

			// Effect path is res_path + Utils.position + ".zip/"; for position 3 that is res_path
			// + "3.zip/". The square toggle is shown again so the user can switch to the 640x640
			// rendering.
			square.setVisibility(View.VISIBLE);
			// On API 11 and later the task goes to the thread-pool executor, so it does not wait
			// behind other AsyncTasks on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new applyEffect(Utility.res_path+ Utils.position + ".zip/").executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new applyEffect(Utility.res_path+ Utils.position + ".zip/").execute();
			}
		} else if (requestCode == textRequestCode && data != null) {

			Bundle extras = data.getExtras();
			if (extras == null || !extras.containsKey("text_path")) {

				return;
			}
			String absolutePath = data.getStringExtra("text_path");
			if (absolutePath == null || absolutePath.length() == 0)
				return;
			try {
				// The text screen returns a path to an image file. If decoding gives null, nothing
				// is added, and any exception thrown while adding is swallowed.
				Bitmap bitmap1 = BitmapFactory.decodeFile(absolutePath);
				if (bitmap1 == null) {
					return;
				}
				System.out.println("text_path....................."
						+ bitmap1.getHeight());
				initStickerBitmap(bitmap1);
			} catch (Exception exception) {
			}

		}

	}
	
	/**
	 * Add sticker view on viewGroup
	 * 
	 * @param bitmap
	 *            the resource of the sticker
	 */
	private void initStickerBitmap(Bitmap bitmap) {
		// Wraps a bitmap in a StickerView over the frame, adds it to mViews, and puts it in edit
		// mode through mCurrentView.
		final StickerView stickerView = new StickerView(this);
		stickerView.setBitmap(bitmap);
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				// Delete removes the view from both the list and the frame, so the two stay in
				// step.
				mViews.remove(stickerView);
				mainframe.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				// mCurrentView is already set, because setCurrentTextEdit runs when each sticker is
				// created.
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
			}

			@Override
			public void onTop(StickerView stickerView) {
				// Moves the sticker to the end of mViews. For example, with [A,B,C], onTop(A)
				// finds index 0, not 2, so it removes A and appends it, giving [B,C,A]; onTop(C)
				// returns at once.
				int position = mViews.indexOf(stickerView);
				if (position == mViews.size() - 1) {
					return;
				}
				StickerView stickerTemp = (StickerView) mViews.remove(position);
				mViews.add(mViews.size(), stickerTemp);
			}
		});
		// MATCH_PARENT in both directions makes the sticker view cover the whole frame.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainframe.addView(stickerView, layoutParams);
		mViews.add(stickerView);
		// Deselects the previous image sticker so only the new one is in edit mode.
		setCurrentTextEdit(stickerView);
	}

	/**
	 * Only mCurrentView, the image sticker, is taken out of edit mode; mstickerView is left
	 * unchanged.
	 */
	private void resetSticker() {
		if (mCurrentView != null)
		{
			mCurrentView.setInEdit(false);
		}
	}

	/**
	 * Returns the smallest sub-bitmap holding every pixel with nonzero alpha, or null when no
	 * pixel has any alpha.
	 */
	Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		// The minimums start past the last index and the maximums at -1, so a bitmap with no
		// visible pixel leaves max below min.
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1, maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				// Shifting the ARGB int right by 24 and masking with 255 gives the alpha byte, 0
				// to 255.
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}
		// Otherwise the box is inclusive. If visible pixels span x 10..629 and y 0..959, the crop
		// is 620x960 starting at (10,0).
		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap
				.createBitmap(sourceBitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
	}
	/**
	 * Writes the bitmap as PNG to a new timestamped path and records that file in
	 * Utility.shareFile. Returns the path, or null after a failure toast if the file cannot be
	 * opened.
	 */
	public String saveImageFile(Bitmap bitmap2) {

		String savedImagePath = getFilename();
		 try {

			// shareFile is set before writing, so it names the path even if compress later fails.
			Utility.shareFile = new File(savedImagePath);
			FileOutputStream out = new FileOutputStream(savedImagePath);
			// Compress and save to file
			bitmap2.compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(getApplicationContext(),
					"Your Pics Is Stored In" + savedImagePath, Toast.LENGTH_LONG).show();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Your Pics Could Not Be Stored", Toast.LENGTH_LONG).show();
			return null;
		}

		return savedImagePath;

	}

	/**
	 * Builds <external storage>/<Utility.folderName>/<current millis>.png, creating the folder if
	 * it is absent.
	 */
	private String getFilename() {
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), Utility.folderName);
		if (!file.exists()) {
			file.mkdirs();
		}

		return file.getAbsolutePath() + "/" + System
				.currentTimeMillis() + ".png";

	}

	/**
	 * Logs the path and the content URI once the media scanner has indexed a file.
	 */
	class MediaScanLogListener implements MediaScannerConnection.OnScanCompletedListener {

		@Override
		public void onScanCompleted(String path, Uri uri) {
			Log.i("ExternalStorage", "Scanned " + path + ":");
			Log.i("ExternalStorage", "-> uri=" + uri);

		}

	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Encodes the bitmap as PNG and then Base64; with the DEFAULT flag the output has line breaks
	 * inside it.
	 */
	public String BitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	/**
	 * Add sticker view on viewGroup, using the sticker chosen from the assets
	 */
	private void addStickerView() {
		final StickerView stickerView = new StickerView(this);
		Utils.stickerAdded = true;

		// Each folder has its own try, so a missing asset in one folder does not stop the later
		// ones from loading.
		try {
			if (Utils.s1 != null && Utils.s1.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker1/" + Utils.s1);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s1 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s2 != null && Utils.s2.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker2/" + Utils.s2);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s2 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s3 != null && Utils.s3.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker3/" + Utils.s3);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s3 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s4 != null && Utils.s4.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker4/" + Utils.s4);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s4 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s5 != null && Utils.s5.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker5/" + Utils.s5);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s5 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s6 != null && Utils.s6.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker6/" + Utils.s6);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s6 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s7 != null && Utils.s7.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker7/" + Utils.s7);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s7 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s8 != null && Utils.s8.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker8/" + Utils.s8);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s8 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s9 != null && Utils.s9.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker9/" + Utils.s9);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s9 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s10 != null && Utils.s10.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker10/" + Utils.s10);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s10 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (Utils.s11 != null && Utils.s11.length() > 0) {
				InputStream inputStream = getAssets().open(
						"sticker11/" + Utils.s11);
				Drawable d = Drawable.createFromStream(inputStream, null);
				stickerView.setBitmap(convertDrawableToBitmap(d));
				Utils.s11 = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Same listener as in initStickerBitmap, except that edit selection goes through
		// mstickerView.
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				mViews.remove(stickerView);
				mainframe.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				// mstickerView is already set here, because setCurrentEdit runs when each asset
				// sticker is created.
				mstickerView.setInEdit(false);
				mstickerView = stickerView;
				mstickerView.setInEdit(true);
			}

			@Override
			public void onTop(StickerView stickerView) {
				int position = mViews.indexOf(stickerView);
				if (position == mViews.size() - 1) {
					return;
				}
				StickerView stickerTemp = (StickerView) mViews.remove(position);
				mViews.add(mViews.size(), stickerTemp);
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainframe.addView(stickerView, layoutParams);
		mViews.add(stickerView);
		setCurrentEdit(stickerView);
	}

	/**
	 * Keeps at most one asset sticker in edit mode: the previous one is deselected before the new
	 * one is selected.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		if (mstickerView != null) {
			mstickerView.setInEdit(false);
		}
		mstickerView = stickerView;
		mstickerView.setInEdit(true);
	}
	/**
	 * Same rule as setCurrentEdit, applied to image stickers through mCurrentView.
	 */
	private void setCurrentTextEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		mCurrentView.setInEdit(true);
	}

	/**
	 * Convert the drawable into bitmap
	 * 
	 * @param drawable
	 *            the resource
	 * @return the drawable's bitmap, or a new bitmap it was drawn onto
	 */
	private Bitmap convertDrawableToBitmap(Drawable drawable) {

		// A BitmapDrawable hands back its own bitmap without copying. Any other drawable is drawn
		// into a new ARGB_8888 bitmap of its intrinsic size.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, and Bitmap.createBitmap rejects a size
		// that is not positive.
		final int width = drawable.getIntrinsicWidth();
		final int height = drawable.getIntrinsicHeight();

		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Request code for the text-sticker screen, matched in onActivityResult.
	 */
	int textRequestCode=102;

	@SuppressLint("WrongConstant")
	private void ShowActionPopup() {
		LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View addtextwindow = layoutinflater.inflate(
				R.layout.popup_addtext, null);

		final EmojiconEditText emojiconEditText = (EmojiconEditText) addtextwindow
				.findViewById(R.id.emojicon_edit_text);

		final View rootView = findViewById(R.id.root_view);
		final ImageView emojiButton = (ImageView) addtextwindow
				.findViewById(R.id.emoji_btn);
		ImageView submitButton = (ImageView) addtextwindow
				.findViewById(R.id.submit_btn);
		final ImageView colorbtn = (ImageView) addtextwindow
				.findViewById(R.id.color_btn);
		// Full width and 125 pixels high; the final true makes the window focusable so the field
		// can take keyboard input.
		popupEditText = new PopupWindow(addtextwindow, ViewGroup.LayoutParams.MATCH_PARENT, 125, true);
		popupEditText.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if ((Utils.textEditMode) && (this.selectview != null)) {
			emojiconEditText.setText(this.tview.getTextString().toString());
		}

		popupEditText.setBackgroundDrawable(new BitmapDrawable());
		popupEditText.setContentView(addtextwindow);
		popupEditText.setOutsideTouchable(true);
		popupEditText.setFocusable(true);

		popupEditText.showAtLocation(addtextwindow, Gravity.BOTTOM, 0, 0);

		// The emoji and font panel is anchored to the activity's root view, not to the text popup.
		final EmojiconsPopup popup = new EmojiconsPopup(rootView, this);

		emojiconEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					// Gaining focus forces the soft keyboard open; losing focus toggles it in the
					// other direction.
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus == true) {

							inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputMgr.toggleSoftInput(
									InputMethodManager.SHOW_FORCED, 0);

							inputMgr.showSoftInput(v,
									InputMethodManager.HIDE_IMPLICIT_ONLY);

						} else {

							inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputMgr.toggleSoftInput(
									InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

							inputMgr.showSoftInput(v,
									InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);

						}

					}
				});

		// Will automatically set size according to the soft keyboard size
		popup.setSizeForSoftKeyboard();

		emojiconEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Utils.s always holds the latest typed text; addText reads it when submit creates
				// a new text view.
				Utils.s = emojiconEditText.getText().toString();
				if ((Utils.textEditMode) && (selectview != null)) {

					// Only in edit mode with a selected view is the change copied to tview at
					// once, along with the current font and colour.
					tview.SetTextString(emojiconEditText.getText()
							.toString(), "Add Text");

					tview.setTypeface(tf1);

					tview.SetTextColor(emojiconEditText.getCurrentTextColor());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// Dragging on the colour map sets the text colour from the touched pixel.
		Util.color_img.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downx = event.getX();
					downy = event.getY();
					break;

				case MotionEvent.ACTION_MOVE:
					// Touch coordinates are used directly as pixel coordinates in colorbits. A
					// drag past its edges picks the edge's colour; a negative y is set to 1.
					int moveX = Math.max(0, Math.min((int) event.getX(),
							colorbits.getWidth() - 1));
					int moveY = Math.min((int) event.getY(),
							colorbits.getHeight() - 1);
					if (moveY < 0) {
						moveY = 1;
					}
					// Example: with a 300x50 colour map, a move at (320.7, 60.2) reads pixel (299,
					// 49), and a move at (-5, -3) reads pixel (0, 1).
					int pixel = colorbits.getPixel(moveX, moveY);

					red = Color.red(pixel);
					blue = Color.blue(pixel);
					green = Color.green(pixel);
					emojiconEditText
							.setTextColor(Color.rgb(red, green, blue));
					// In edit mode the selected text view is recoloured along with the field.
					if (Utils.textEditMode && selectview != null) {
						tview.SetTextColor(Color.rgb(red, green, blue));
					}
					break;

				case MotionEvent.ACTION_UP:
					upx = event.getX();
					upy = event.getY();

					Util.color_img.invalidate();
					break;

				}

				// Returning true on ACTION_DOWN is what makes the later ACTION_MOVE events arrive
				// at this listener.
				return true;

			}

		});
		// If the emoji popup is dismissed, change emojiButton back to the font icon
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				changeEmojiKeyboardIcon(emojiButton, R.drawable.font);

			}
		});

		// If the text keyboard closes, also dismiss the emoji popup
		popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

			@Override
			public void onKeyboardOpen(int keyBoardHeight) {

			}

			@Override
			public void onKeyboardClose() {
				// When the soft keyboard closes, an open emoji panel is closed with it.
				if (popup.isShowing())
					popup.dismiss();
			}
		});

		// On emoji clicked, add it to edittext
		popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

			public void onEmojiconClicked(Emojicon emojicon) {
				if (emojiconEditText == null || emojicon == null) {
					return;
				}

				// A negative start means the field has no cursor, so the emoji is appended.
				// Otherwise it replaces the selection, ordered with min and max because a
				// selection can run backwards: start 5 and end 2 replace characters 2 to 5.
				int start = emojiconEditText.getSelectionStart();
				int end = emojiconEditText.getSelectionEnd();
				if (start < 0) {
					emojiconEditText.append(emojicon.getEmoji());
				} else {
					emojiconEditText
							.getText()
							.replace(
									Math.min(start, end),
									Math.max(start, end),
									emojicon.getEmoji(),
									0,
									emojicon.getEmoji()
											.length());
				}
			}
		});

		popup.setOnFontClickedListener(new EmojiconGridView.OnFontClickedListener() {

			@SuppressLint("NewApi")
			public void onFontClicked(String fontpath) {

				// The chosen font is kept in tf1, so later text views and live edits use it too.
				tf1 = Typeface.createFromAsset(getAssets(), "fonts/"
						+ fontpath);

				emojiconEditText.setTypeface(tf1);

				if (Utils.textEditMode && selectview != null) {
					tview.setTypeface(tf1);
				}

			}

		});

		popup.setonclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "hii",
						Toast.LENGTH_LONG).show();

			}
		});

		popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

			public void onEmojiconBackspaceClicked(View v) {
				// A single down event for KEYCODE_DEL deletes one character before the cursor.
				KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
						KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
				emojiconEditText.dispatchKeyEvent(event);
			}
		});

		// To toggle between text keyboard and emoji keyboard keyboard(Popup)
		emojiButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Shows the emoji grid, which the colour button hides; both buttons share the same
				// panel.
				Util.gridview.setVisibility(ImageView.VISIBLE);
				if (popup.isShowing())
					popup.dismiss();
				else {
					// With the keyboard already open the panel is shown now. Otherwise the field
					// is focused, showAtBottomPending is called, and the keyboard is requested for
					// the field.
					if (popup.isKeyBoardOpen()) {
						popup.showAtBottom();
						changeEmojiKeyboardIcon(emojiButton,
								R.drawable.keyboard);

					} else {

						emojiconEditText.setFocusableInTouchMode(true);
						emojiconEditText.requestFocus();
						popup.showAtBottomPending();
						final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						inputMethodManager.showSoftInput(emojiconEditText,
								InputMethodManager.SHOW_IMPLICIT);
						changeEmojiKeyboardIcon(emojiButton,
								R.drawable.keyboard);
					}
				}
			}
		});
		colorbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides the emoji grid so the panel shows the colour map. The map is made visible
				// only when the keyboard is closed.
				Util.gridview.setVisibility(ImageView.GONE);
				if (popup.isKeyBoardOpen()) {
					popup.showAtBottom();
					changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard);

				} else {
					Util.color_img.setVisibility(ImageView.VISIBLE);
					emojiconEditText.setFocusableInTouchMode(true);
					emojiconEditText.requestFocus();
					popup.showAtBottomPending();
					final InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(emojiconEditText,
							InputMethodManager.SHOW_IMPLICIT);

					changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard);

				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Both popups close on submit, and a new text view is added only when edit mode is
				// on and no text view is selected.
				popupEditText.dismiss();
				popup.dismiss();

				if (Utils.textEditMode) {
					if (selectview == null) {

						addTextManagerView(widthnew, heightnew);

						addText();

					}
				}
			}

			// Adds a new FrameLayout layer, centred on top of mainframe and sized frameWidth by
			// frameHeight. flTextManager then points to this newest layer.
			private void addTextManagerView(int parentWidth, int parentHeight) {
				flTextManager = new FrameLayout(getApplicationContext());

				flTextManager = new FrameLayout(context);
				flTextManager.setLayoutParams(new FrameLayout.LayoutParams(
						frameWidth, frameHeight));

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						frameWidth, frameHeight);
				layoutParams.gravity = Gravity.CENTER;
				flTextManager.setLayoutParams(layoutParams);

				mainframe.addView(flTextManager);
			}

			// Converts dp to px using the horizontal dots per inch (xdpi)
			public int dpToPx(final int dp) {
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				return Math.round(dp * (displayMetrics.xdpi / 160f));
			}
	
			// Creates the DragTextView with a placeholder string and its zoom, delete and border
			// drawables, adds it to the newest layer, and then applies the current font, colour
			// and Utils.s text.
			private void addText() {
				tview = new DragTextView(context, "DOUBLE TAP TO EDIT TEXT HERE...");

				tview.intializeview(R.drawable.dragtextzoom_change,
						R.drawable.dragtextdelete_change,
						R.drawable.border_textview, dpToPx(28));
				flTextManager.addView(tview);

				// Set Typeface and it's style
				tview.setTypeface(tf1);

				// Set Text Color of Sticky View
				tview.SetTextColor(emojiconEditText.getCurrentTextColor());
				tview.SetTextString(Utils.s, "ADD TEXT");

			}
			
		});

	}

	/**
	 * Swaps the icon on the emoji toggle button, either the keyboard or the font icon.
	 */
	private void changeEmojiKeyboardIcon(ImageView iconToBeChanged,
			int drawableResourceId) {
		iconToBeChanged.setImageResource(drawableResourceId);
	}

	@Override
	public void onAddViewListener(DragTextView view) {
		selectview = view;
	}

	@Override
	public void onSingleTapOnTextView() {
		// Utils.textEditMode is set before the popup opens, so the popup fills its field with the
		// selected view's text.
		Utils.textEditMode = true;
		ShowActionPopup();

		// The border is drawn after the popup opens, so the user sees which view is being edited.
		selectview.ShowBorderView(R.drawable.border_textview);
	}

	@Override
	public void onDoubleTapOnTextView() {
		if (selectview != null) {
			selectview.ShowBorderView(R.drawable.border_textview);
		}
	}

	@Override
	public void onTextDeleteTapListener() {
		if (selectview != null) {
			flTextManager.removeView(selectview);
			selectview = null;
		}
	}

	@Override
	public boolean onSizeLessExceed(boolean exceed) {
		return false;

	}

	@Override
	public void onLayoutParamsTvModified(FrameLayout.LayoutParams layoutParams) {
		// Applies the new layout params to the selected text view only.
		if (selectview != null) {

			selectview.setLayoutParmasExistView(layoutParams);
		}
	}

	/**
	 * Null means no text view is selected; submit adds a new text view only in that state.
	 */
	DragTextView selectview = null;

	@Override
	public void onTapListener(View view) {

	}

	/**
	 * Toggles between the 640x960 and 640x640 renderings of the current effect. Both branches
	 * re-render the zip for Utils.position and change the icon to match the new mode.
	 */
	class SquareToggleClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (isSquareFullscreen) {
				square.setImageDrawable(getResources().getDrawable(
						R.drawable.fullscreen));
				isSquareFullscreen = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new applyEffect(Utility.res_path + Utils.position + ".zip/")
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new applyEffect(Utility.res_path + Utils.position + ".zip/")
							.execute();
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new applyEffectsquare(Utility.res_path + Utils.position
							+ ".zip/").executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new applyEffectsquare(Utility.res_path + Utils.position
							+ ".zip/").execute();
				}

				square.setImageDrawable(getResources().getDrawable(
						R.drawable.normalscren));
				isSquareFullscreen = true;
			}
		}
	}

	/**
	 * Opens the sticker picker. If an interstitial is loaded it is shown first, and the picker
	 * starts only when the ad closes, after the next ad has been requested.
	 */
	class FlowerClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			final Intent intent = new Intent(PhotoEditActivity.this, FlowerViewAct.class);
			if (mInterstitialAd.isLoaded()) {
				Utility.showIntAdd();

				// The listener is set on every click, so it replaces any earlier listener on the
				// same ad object.
				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						mInterstitialAd.loadAd(new AdRequest.Builder().build());

						startActivityForResult(intent, TATTOO_CODE);
					}
				});
			} else {
				startActivityForResult(intent, TATTOO_CODE);
			}


		}
	}

	/**
	 * Opens the text-sticker screen, gated by the interstitial in the same way as the sticker
	 * button.
	 */
	class TextClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			final Intent intent=new Intent(PhotoEditActivity.this,
					TextStickerActivity.class);
			if (mInterstitialAd.isLoaded()) {
				Utility.showIntAdd();

				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						mInterstitialAd.loadAd(new AdRequest.Builder().build());

						startActivityForResult(				intent, textRequestCode);
					}
				});
			} else {
				startActivityForResult(				intent, textRequestCode);
			}

		}
	}

	class BackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			onBackPressed();
		}
	}

	/**
	 * Opens the effect chooser with request code 512, which onActivityResult uses to start the
	 * full-size rendering.
	 */
	class EffectClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			final Intent intent = new Intent(PhotoEditActivity.this,
					Effect_Activity.class);

			if (mInterstitialAd.isLoaded()) {
				Utility.showIntAdd();

				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						mInterstitialAd.loadAd(new AdRequest.Builder().build());

						startActivityForResult(intent, 512);
					}
				});
			} else {
				startActivityForResult(intent, 512);
			}

		}
	}

	/**
	 * A tap on the frame hides the text border and takes the asset sticker out of edit mode.
	 * HideBorderView is a static call on DragTextView.
	 */
	class FrameClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			if (selectview != null) {
				DragTextView.HideBorderView();
			}

			if (mstickerView != null) {
				mstickerView.setInEdit(false);
			}

			
		}
	}

	class SaveClickListener implements OnClickListener {

		public void onClick(View v) {
			// The old cache is dropped and caching turned off first. Borders and edit handles are
			// hidden before the cache is rebuilt, so the captured bitmap shows only the picture,
			// stickers and text.
			mainframe.destroyDrawingCache();
			mainframe.setDrawingCacheEnabled(false);
			if (Utils.textEditMode && selectview != null) {
				DragTextView.HideBorderView();
			}

			if (mstickerView != null) {
				mstickerView.setInEdit(false);
			}
			resetSticker();

			mainframe.setDrawingCacheEnabled(true);
			mainframe.buildDrawingCache();

			Utils.bitmap = mainframe.getDrawingCache();
			// Cropping removes fully transparent margins. An all-transparent capture becomes null
			// here.
			Utils.bitmap = CropBitmapTransparency(Utils.bitmap);
			if (saveImageFile(Utils.bitmap) == null) {
				return;
			}

			final Intent startIntent = new Intent(PhotoEditActivity.this,
					ShareImageActivity.class);

			if (mInterstitialAd.isLoaded()) {
				Utility.showIntAdd();

				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdClosed() {
						mInterstitialAd.loadAd(new AdRequest.Builder().build());

						// The share screen is started with TATTOO_CODE, which onActivityResult
						// also handles.
						startActivityForResult(startIntent, TATTOO_CODE);
					}
				});
			} else {
				startActivityForResult(startIntent, TATTOO_CODE);
			}

		}
	}

	/**
	 * Opens the zip and reads entries until one's name equals expectedFile. It returns the
	 * ZipInputStream positioned there, so reads give only that entry's bytes, or null when there
	 * is no match or an I/O error. Each call reopens the zip and scans from its start.
	 */
	public InputStream getFileFromZip(String zipFilePath, String expectedFile) {
		ZipInputStream in;
		try {
			in = new ZipInputStream(new FileInputStream(zipFilePath));
			ZipEntry entry = null;
			// Entry names must match exactly, for example "p" + "1.png" gives "p1.png"; a name
			// with a folder prefix would not match.
			while ((entry = in.getNextEntry()) != null) {
				if (entry.getName().equals(expectedFile)) {
					return in;
				}
			}
			return null;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Shows the square toggle only when the last effect run decoded a non-null "s" image for its
	 * last layer. With an empty layers array, objBitmap2 keeps the value from an earlier run.
	 */
	protected void updateSquareVisibility(Bitmap bitmap) {

		if (objBitmap2 == null) {
			square.setVisibility(View.GONE);
		} else {
			square.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders the current effect on a 640x640 canvas. It differs from applyEffect only in canvas
	 * height and in not updating the square button's visibility afterwards.
	 */
	class applyEffectsquare extends AsyncTask<Void, Void, Bitmap> {
		private String path = null;
		ProgressDialog pd;
		JSONObject j;

		applyEffectsquare(String zipLink) {
			super();

			path = zipLink;

			// Every constructed task overwrites the shared selectedPath, so it names the most
			// recently created task's zip.
			selectedPath = path;

		}

		@Override
		protected void onPreExecute() {
			// Shown before the work starts and not cancellable, so the user cannot act until
			// onPostExecute dismisses it.
			pd = new ProgressDialog(PhotoEditActivity.this);
			super.onPreExecute();
			pd.setMessage("Loading...");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream config = getFileFromZip(path, "config.json");
				String configString = Utility.convertStreamToString(config);
				j = new JSONObject(configString);

				Bitmap bm = Utils.bits;
				JSONArray user_image_filter_array = j.getJSONObject(
						"user_image").getJSONArray("filter");
				JSONArray layers_array = j.getJSONArray("layers");

				// 640x640 cuts off the bottom 320 rows of the 640x960 base image, which is drawn
				// at (0,0).
				outputBitmap = Bitmap.createBitmap(640, 640,
						Bitmap.Config.ARGB_8888);
				Canvas comboImage = new Canvas(outputBitmap);

				comboImage.drawBitmap(
						applyFilters(PhotoEditActivity.this, bm, user_image_filter_array),
						0f, 0f, null);
				for (int i = 0; i < layers_array.length(); i++) {
					JSONObject newObj = layers_array.getJSONObject(i);
					Bitmap objBitmap1 = BitmapFactory
							.decodeStream(getFileFromZip(path, "p"
									+ newObj.getString("path")));

					objBitmap2 = BitmapFactory.decodeStream(getFileFromZip(
							path, "s" + newObj.getString("path")));

					int left = newObj.getInt("left"), top = newObj
							.getInt("top");

					JSONArray layer_filter_array = newObj
							.getJSONArray("filter");
					// For a "mask" layer, the "p" image masks the base image at (left, top), and
					// that piece is filtered and drawn back at the same spot. Any other type draws
					// the filtered "p" image itself at (left, top).
					if (newObj.getString("type").equals("mask")) {
						Bitmap result = getMaskedBitmap(bm, objBitmap1, left,
								top);

						result = applyFilters(PhotoEditActivity.this, result,
								layer_filter_array);
						comboImage.drawBitmap(result, left, top, null);
					} else {
						objBitmap1 = applyFilters(PhotoEditActivity.this,
								objBitmap1, layer_filter_array);
						comboImage.drawBitmap(objBitmap1, left, top, null);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The task returns null; onPostExecute shows the outputBitmap field instead of its
			// result argument.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground has finished writing outputBitmap.
			photo.setImageBitmap(outputBitmap);
			pd.dismiss();
		}
	}

	/**
	 * Renders the current effect at the base image's full 640x960 size. It then updates the square
	 * toggle from objBitmap2 and shows the result.
	 */
	class applyEffect extends AsyncTask<Void, Void, Bitmap> {
		private String path = null;
		ProgressDialog pd;
		JSONObject j;

		applyEffect(String zipLink) {
			super();

			path = zipLink;

			// Same shared write as in applyEffectsquare; the last task constructed decides
			// selectedPath.
			selectedPath = path;

		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(PhotoEditActivity.this);
			super.onPreExecute();
			pd.setMessage("Loading...");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream config = getFileFromZip(path, "config.json");
				String configString = Utility.convertStreamToString(config);
				j = new JSONObject(configString);

				Bitmap bm = Utils.bits;
				JSONArray user_image_filter_array = j.getJSONObject(
						"user_image").getJSONArray("filter");
				JSONArray layers_array = j.getJSONArray("layers");

				// At 640x960 the canvas matches the scaled Utils.bits exactly, so the base image
				// fills it with no cropping.
				outputBitmap = Bitmap.createBitmap(640, 960,
						Bitmap.Config.ARGB_8888);
				Canvas comboImage = new Canvas(outputBitmap);

				comboImage.drawBitmap(
						applyFilters(PhotoEditActivity.this, bm, user_image_filter_array),
						0f, 0f, null);
				for (int i = 0; i < layers_array.length(); i++) {
					JSONObject newObj = layers_array.getJSONObject(i);
					Bitmap objBitmap1 = BitmapFactory
							.decodeStream(getFileFromZip(path, "p"
									+ newObj.getString("path")));

					objBitmap2 = BitmapFactory.decodeStream(getFileFromZip(
							path, "s" + newObj.getString("path")));

					int left = newObj.getInt("left"), top = newObj
							.getInt("top");

					JSONArray layer_filter_array = newObj
							.getJSONArray("filter");
					// Example layer {"path":"1.png","left":100,"top":200,"type":"mask"} with a
					// 200x300 "p1.png": the result holds base pixels x 100..299, y 200..499,
					// filtered and drawn back at (100,200).
					if (newObj.getString("type").equals("mask")) {
						Bitmap result = getMaskedBitmap(bm, objBitmap1, left,
								top);

						result = applyFilters(PhotoEditActivity.this, result,
								layer_filter_array);
						comboImage.drawBitmap(result, left, top, null);
					} else {
						objBitmap1 = applyFilters(PhotoEditActivity.this,
								objBitmap1, layer_filter_array);
						comboImage.drawBitmap(objBitmap1, left, top, null);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Like the square task, it returns null and leaves the picture in the outputBitmap
			// field.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Decides the square button's visibility from objBitmap2, set during this run's layer
			// loop.
			updateSquareVisibility(result);
			photo.setImageBitmap(outputBitmap);
			pd.dismiss();
		}
	}

	/**
	 * Runs GPUImage filters on input as listed in filterJsonArray. Ids 1 to 5 are collected into
	 * one group that is applied at the end, and id 6 blurs the image at once. Unknown ids are
	 * ignored, and a fresh GPUImage is used on every call.
	 */
	public Bitmap applyFilters(Context ma, Bitmap input,
			JSONArray filterJsonArray) throws JSONException {

		GPUImage gpuimage = new GPUImage(ma);
		gpuimage.setImage(input);

		GPUImageFilterGroup groupFilter = new GPUImageFilterGroup();
		for (int i = 0; i < filterJsonArray.length(); i++) {

			JSONObject object = filterJsonArray.getJSONObject(i);
			switch (object.getInt("id")) {
			case 1: {
				groupFilter.addFilter(new GPUImageGrayscaleFilter());
				break;
			}
			case 2: {
				groupFilter.addFilter(new GPUImageSketchFilter());
				break;
			}
			case 3: {
				groupFilter.addFilter(new GPUImageColorInvertFilter());
				break;
			}
			case 4: {
				// Full intensity, tinting toward the RGBA colour (0.6, 0.45, 0.3, 1.0).
				groupFilter.addFilter(new GPUImageMonochromeFilter(1.0f,
						new float[] { 0.6f, 0.45f, 0.3f, 1.0f }));
				break;
			}
			case 5: {
				groupFilter.addFilter(new GPUImageSepiaFilter());
				break;
			}
			case 6: {
				// The blur replaces the GPUImage's source right away, while the group is set only
				// after the loop. So a blur acts before every listed filter: [{"id":1},{"id":6}]
				// blurs first and then applies grayscale.
				if (!object.has("blur_value")) {

					// With no "blur_value", FastBlur gets 10 and true; otherwise it gets
					// blur_value and false.
					gpuimage.setImage(FastBlur.doBlur(
							gpuimage.getBitmapWithFilterApplied(), 10, true));

				} else {

					gpuimage.setImage(FastBlur.doBlur(
							gpuimage.getBitmapWithFilterApplied(),
							object.getInt("blur_value"), false));
				}

				break;

			}
			}
		}

		// An empty group is never set, so with no ids 1 to 5 the GPUImage's default pass-through
		// filter renders the possibly blurred image.
		if (groupFilter.getFilters().size() > 0) {
			gpuimage.setFilter(groupFilter);
		}
		return gpuimage.getBitmapWithFilterApplied();
	}

	/**
	 * Draws src into a canvas the size of mask, shifted back by (mvXPoint, mvYPoint), the place
	 * where the mask is drawn, so the part of src under the mask stays in line; then draws the
	 * mask with DST_IN. DST_IN keeps src's colour and multiplies its alpha by the mask's alpha: a
	 * mask pixel with alpha 0 clears that spot, one with alpha 255 leaves it unchanged. The result
	 * is always mask-sized, whatever src's size.
	 */
	public Bitmap getMaskedBitmap(Bitmap src, Bitmap mask, int mvXPoint,
			int mvYPoint) {
		Bitmap dest = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(dest);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Example: a 640x960 src, a 200x300 mask and point (100,200) give a 200x300 dest holding
		// src's region x 100..299, y 200..499.
		mCanvas.drawBitmap(src, -mvXPoint, -mvYPoint, null);
		mCanvas.drawBitmap(mask, 0, 0, paint);

		paint.setXfermode(null);
		return dest;
	}
}
