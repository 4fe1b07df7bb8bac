/*
 * Builds a two-photo editing screen where each photo is picked from the gallery into its own
 * touch-movable slot, an overlay effect can be chosen from a popup, either photo can be removed
 * through a dialog, and the framed layout can be saved. The fields bitmap and bitmap1 record which
 * slots hold a photo, and they decide whether the effect, save and delete controls act. Saving
 * renders the frame layout to a PNG under a storage folder chosen in onCreate and records its
 * path. It then either shows the interstitial ad loaded at startup or opens the final screen
 * directly. When the ad is shown, its close listener opens the final screen, so that screen always
 * receives the path recorded just before.
 */
package jad.couple.photo.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jad.couple.photo.frame.collageviews.MultiTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class EditorActivity extends Activity {

	/**
	 * Static fields are shared by every instance of this activity, and each onCreate points them
	 * at the views of the activity created most recently.
	 */
	static ImageView ll1, ll2, biImageView;
	public static final int FLIP_VERTICAL = 1;
	public static final int FLIP_HORIZONTAL = 2;
	Button frame, effect, delete, frame2, save;
	PopupWindow eeffect, eeffect1, eeffect3;
	/**
	 * e becomes nonzero when the effect popup opens and returns to zero when the button closes it;
	 * while it is zero, editorEffect skips the isShowing call on eeffect, which is still null
	 * before the first press.
	 */
	int e = 0, e1 = 0, e3 = 0;
	/**
	 * True when external storage reported MEDIA_MOUNTED during onCreate; it decides where
	 * destination points.
	 */
	boolean isPresent;
	/**
	 * Set in onCreate to the instance being created.
	 */
	public static Activity editor_activity;
	boolean adshow = true;
	File imageFile = null;
	/**
	 * Stays empty until SaveImage succeeds, and FinalScreen passes it on as the "path" extra.
	 */
	String save_image_path = "";
	/**
	 * Photo for slot 1 (ll1) and slot 2 (ll2); null means the slot is empty. Effect needs at least
	 * one photo, but save needs both.
	 */
	Bitmap bitmap, bitmap1;
	/**
	 * Base folder for saved images; saveDialog nests its save folder inside it.
	 */
	File destination;
	static ImageView plus2, plus1;
	ImageView overlay;
	/**
	 * Shared by deleteBitmap and saveDialog; their button listeners dismiss whatever dialog this
	 * field holds when they are clicked.
	 */
	Dialog dialog;
	/**
	 * Snapshot of photoWithFrame taken when the user confirms a save.
	 */
	Bitmap photoBitmap;
	FrameLayout photoWithFrame;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		editor_activity = this;

		// Loading starts at screen creation so the ad can be ready by the first save; its close
		// listener leads to the final screen.
		LoadAd();

		overlay = (ImageView) findViewById(R.id.effect_over);

		photoWithFrame = (FrameLayout) findViewById(R.id.photoWithFrame);

		biImageView = (ImageView) findViewById(R.id.selPhoto1);
		ll1 = (ImageView) findViewById(R.id.ll1);
		// Each slot gets its own listener instance, so the two photos are moved independently.
		ll1.setOnTouchListener(new MultiTouchListener());
		ll2 = (ImageView) findViewById(R.id.ll2);
		ll2.setOnTouchListener(new MultiTouchListener());

		plus1 = (ImageView) findViewById(R.id.plus1);
		plus2 = (ImageView) findViewById(R.id.plus2);

		// Example: when storage is mounted, files go to the external storage root plus a separator
		// plus the folder_name string; otherwise getDir returns, and creates if needed, a private
		// app directory with that name.
		isPresent = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (isPresent) {
			destination = new File(Environment.getExternalStorageDirectory()
					+ File.separator + getString(R.string.folder_name));
			if (!destination.exists()) {
				destination.mkdirs();
			}
		} else {
			destination = getDir(getString(R.string.folder_name),
					Context.MODE_PRIVATE);
		}

		// Request codes 1 and 2 tell onActivityResult which slot the picked image belongs to.
		plus1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent, 1);
			}
		});

		plus2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(pickIntent, 2);
			}
		});

		frame = (Button) findViewById(R.id.frame);
		frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseFrameScreen();

			}
		});

		effect = (Button) findViewById(R.id.effect);
		effect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bitmap == null && bitmap1 == null) {
					Toast.makeText(getApplicationContext(),
							"please select image", Toast.LENGTH_SHORT).show();
				} else {
					editorEffect();
				}

			}
		});

		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog does not block, so the check below sees the slots as they were before
				// the user makes a choice.
				deleteBitmap();

				if (bitmap == null && bitmap1 == null) {
					delete.setVisibility(View.GONE);
				}
			}
		});

		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bitmap == null || bitmap1 == null) {
					Toast.makeText(getApplicationContext(),
							"please select image", Toast.LENGTH_SHORT).show();
				} else {
					saveDialog();
				}
			}
		});
	}

	protected void ChooseFrameScreen() {
		startActivity(new Intent(EditorActivity.this, ChooseFrameActivity.class));
	}

	@SuppressWarnings("deprecation")
	private void image(int resultCode, Intent data) {
		// Any failure here is swallowed, including a null data intent when the picker returns
		// nothing, and the slot is left unchanged.
		try {

			Uri imageUri = data.getData();

			// Reads the file-system path of the picked image from the MediaStore DATA column, then
			// decodes that file, scaled down to about the screen's size.
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = getContentResolver().query(imageUri, projection,
					null, null, null);
			// Only the first row is read, since the query is made for a single image Uri.
			cursor.moveToFirst();

			String imagePath = cursor.getString(cursor
					.getColumnIndex(projection[0]));

			cursor.close();

			// The decoded photo is stored before it is shown, because other methods treat a
			// non-null field as a filled slot.
			bitmap = BhavikClass.decodeFile(this, imagePath);
			plus1.setVisibility(View.INVISIBLE);

			ll1.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.toString();
		}
	}

	@SuppressWarnings("deprecation")
	private void image2(int resultCode, Intent data) {
		// Same steps as image, but the photo goes into bitmap1, plus2 and ll2.
		try {
			Uri imageUri = data.getData();

			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = getContentResolver().query(imageUri, projection,
					null, null, null);
			cursor.moveToFirst();

			String imagePath = cursor.getString(cursor
					.getColumnIndex(projection[0]));

			cursor.close();

			bitmap1 = BhavikClass.decodeFile(this, imagePath);
			plus2.setVisibility(View.INVISIBLE);
			ll2.setImageBitmap(bitmap1);

		} catch (Exception e) {
			e.toString();
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	void editorEffect() {
		// Acts as a toggle: a press builds and shows the popup unless it is showing, and the next
		// press dismisses it. The popup and its views are rebuilt each time it opens.
		if (e == 0 || !eeffect.isShowing()) {
			e++;
			final View popupView;
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = layoutInflater.inflate(R.layout.pop_vel, null);
			eeffect = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A background drawable together with setOutsideTouchable lets a tap outside the popup
			// dismiss it; e then stays nonzero, but isShowing returns false, so the next press
			// opens a new popup.
			eeffect.setBackgroundDrawable(new BitmapDrawable());
			eeffect.setOutsideTouchable(true);

			// Offsets are in pixels from the lower-left corner of the effect button.
			eeffect.showAsDropDown(effect, 5, 20);

			// One decoded icon is shared by the ten thumbnails fr2 to fr11, while fr1 keeps
			// whatever image its layout defines.
			Bitmap bitme = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_beauty);
			ImageView fr1 = (ImageView) popupView.findViewById(R.id.frame_0);
			ImageView fr2 = (ImageView) popupView.findViewById(R.id.frame0);
			ImageView fr3 = (ImageView) popupView.findViewById(R.id.frame1);
			ImageView fr4 = (ImageView) popupView.findViewById(R.id.frame2);
			ImageView fr5 = (ImageView) popupView.findViewById(R.id.frame3);
			ImageView fr6 = (ImageView) popupView.findViewById(R.id.frame4);
			ImageView fr7 = (ImageView) popupView.findViewById(R.id.frame5);
			ImageView fr8 = (ImageView) popupView.findViewById(R.id.frame6);
			ImageView fr9 = (ImageView) popupView.findViewById(R.id.frame7);
			ImageView fr10 = (ImageView) popupView.findViewById(R.id.frame8);
			ImageView fr11 = (ImageView) popupView.findViewById(R.id.frame9);

			fr2.setImageBitmap(bitme);
			fr3.setImageBitmap(bitme);
			fr4.setImageBitmap(bitme);
			fr5.setImageBitmap(bitme);
			fr6.setImageBitmap(bitme);
			fr7.setImageBitmap(bitme);
			fr8.setImageBitmap(bitme);
			fr9.setImageBitmap(bitme);
			fr10.setImageBitmap(bitme);
			fr11.setImageBitmap(bitme);

			// Thumbnails fr1 to fr11 map in order to overlay1 to overlay11; each choice replaces
			// the previous overlay and leaves the popup open.
			fr1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay1);
				}
			});

			fr2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay2);
				}
			});

			fr3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay3);
				}
			});

			fr4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay4);
				}
			});

			fr5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay5);
				}
			});

			fr6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay6);
				}
			});

			fr7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay7);
				}
			});

			fr8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay8);
				}
			});

			fr9.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay9);
				}
			});

			fr10.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay10);
				}
			});

			fr11.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					overlay.setImageResource(R.drawable.overlay11);
				}
			});

		}

		else {
			e = 0;
			eeffect.dismiss();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code is ignored, and resultCode is passed through without being
		// checked here.
		switch (requestCode) {
		case 1:
			try {
				image(resultCode, data);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 2:
			try {
				image2(resultCode, data);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	public void deleteBitmap() {
		dialog = new Dialog(EditorActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.delete_bitmap);
		dialog.setCancelable(true);
		dialog.show();

		final Button d_b_1 = (Button) dialog.findViewById(R.id.bitmap_1);
		final Button d_b_2 = (Button) dialog.findViewById(R.id.bitmap_2);
		Button cancle = (Button) dialog.findViewById(R.id.cancle);

		// With only slot 1 empty, option 1 is hidden; with only slot 2 empty, option 2 is hidden;
		// with both filled, both options show.
		if (bitmap == null) {
			d_b_1.setVisibility(View.GONE);
		} else if (bitmap1 == null) {
			d_b_2.setVisibility(View.GONE);
		}

		d_b_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				plus1.setVisibility(View.VISIBLE);
				// The photo leaves its slot, and the plus icon returns so the slot can be picked
				// again.
				bitmap = null;
				ll1.setImageDrawable(null);
				dialog.dismiss();

			}
		});

		d_b_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				plus2.setVisibility(View.VISIBLE);
				bitmap1 = null;
				ll2.setImageDrawable(null);
				dialog.dismiss();
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling restores the delete button, which the check at the end of this method
				// may have hidden.
				delete.setVisibility(View.VISIBLE);
				dialog.dismiss();

			}
		});

		// Example: slot 1 filled and slot 2 empty hides option 2, so the delete button is hidden
		// while the dialog is open.
		if (d_b_1.getVisibility() == View.GONE
				|| d_b_2.getVisibility() == View.GONE) {
			delete.setVisibility(View.GONE);

		} else {
			delete.setVisibility(View.VISIBLE);
		}
	}

	public void saveDialog() {
		dialog = new Dialog(EditorActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_save);
		dialog.setCancelable(true);
		dialog.show();

		Button yes = (Button) dialog.findViewById(R.id.btn_yes);
		Button no = (Button) dialog.findViewById(R.id.btn_no);

		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The drawing cache supplies the layout as it is currently rendered, so the slots
				// and all other children of photoWithFrame are captured as they appear.
				photoWithFrame.setDrawingCacheEnabled(true);
				photoBitmap = Bitmap.createBitmap(photoWithFrame.getDrawingCache());

				final File save_destination = new File(destination,
						getString(R.string.save_folder_name));
				if (!save_destination.exists()) {
					save_destination.mkdirs();
				}
				// PNG is lossless, and Bitmap.compress ignores the quality hint of 50 for it.
				SaveImage(save_destination.toString(), 50, photoBitmap);

				dialog.dismiss();
			}
		});

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	private void SaveImage(String SCREENSHOTS_LOCATIONS, int quality,
			Bitmap myBitmap) {
		try {
			File mediaStorageDir = new File(SCREENSHOTS_LOCATIONS);
			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
			// The image is compressed into memory first and then written to the file in a single
			// write.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// Example name: Picture_1700000000000.png, taken from the current time in
			// milliseconds.
			String image_name = "Picture_"
					+ System.currentTimeMillis() + ".png";
			imageFile = new File(SCREENSHOTS_LOCATIONS, image_name);
			Uri uri = Uri.fromFile(imageFile);
			intent.setData(uri);
			imageFile.createNewFile();
			FileOutputStream fo = new FileOutputStream(imageFile, true);
			myBitmap.compress(CompressFormat.PNG,
					quality, bytes);
			fo.write(bytes.toByteArray());
			fo.close();
			// Let the media scanner pick up the written file
			this.sendBroadcast(intent);
			// The path must be recorded before ShowClickAd, because FinalScreen reads it on either
			// route; after an IOException, neither the path nor the next screen is reached.
			save_image_path = imageFile.toString();

			ShowClickAd();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the bitmap into the MediaStore with the title "Title" and returns the Uri string
	 * that insertImage produces, parsed into a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	// AdMob methods

	private void LoadAd() {
		// Failures are only printed, so admob_interstitial may be null afterward, and ShowClickAd
		// handles that case.
		try {
			admob_interstitial = new InterstitialAd(EditorActivity.this);
			admob_interstitial.setAdUnitId(BhavikHelper.admob_interstial_ad_unit);

			interstial_adRequest = new AdRequest.Builder().build();

			admob_interstitial.loadAd(interstial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {

				public void onAdLoaded() {

				}

				public void onAdFailedToLoad(int errorcode) {

				}

				// This is the route to the final screen when ShowClickAd displayed the ad.
				public void onAdClosed() {
					super.onAdClosed();
					FinalScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void ShowClickAd() {
		// Exactly one route leads to FinalScreen per save: right away when there is no loaded ad,
		// or through onAdClosed once a shown ad is closed.
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				FinalScreen();
			}
		} else {
			FinalScreen();
		}
	}

	// Show screen
	private void FinalScreen() {
		// The editor is not finished, so going back from the final screen returns here.
		Intent finalactivity = new Intent(EditorActivity.this,
				FinalActivity.class);
		finalactivity.putExtra("path", save_image_path);
		startActivity(finalactivity);
	}

	@Override
	protected void onResume() {

		// onActivityResult runs before onResume, so a photo just picked already counts when the
		// delete button's visibility is refreshed.
		if (bitmap == null && bitmap1 == null) {
			delete.setVisibility(View.GONE);
		} else {
			delete.setVisibility(View.VISIBLE);
		}
		Log.d("resume", "after dissmiss dialog");
		super.onResume();
	}

	@Override
	protected void onPause() {

		// Logging only; nothing else happens before the superclass call.
		Log.d("pause", "after dissmiss dialog");
		super.onPause();
	}
}
