/*
 * Shows the images in a save folder as a grid and lets the user open one in a dialog to share or
 * delete it. onCreate picks the folder (on external storage when it is mounted, else in an
 * app-private directory), lists its files into parallel path and name arrays and gives them to the
 * grid adapter. A grid click passes its position to zoomImage, which indexes those same arrays.
 * Deleting a file restarts the activity so the list is rebuilt. A back press shows an interstitial
 * ad if one has loaded, and the activity finishes when that ad closes or at once when there is
 * none.
 */
package jad.couple.photo.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FolderActivity extends Activity {

	GridViewAdapter adapter;
	/**
	 * Index i of both name and path arrays describes listFile[i]; all three start empty so the
	 * length check below works even when the folder is not a directory.
	 */
	private String[] FileNameStrings = new String[0];
	private String[] FilePathStrings = new String[0];
	private File[] listFile = new File[0];
	GridView frame_gv;
	File destination;
	Boolean isPresent;
	/**
	 * Static, set in onCreate, so it points at the most recently created instance.
	 */
	public static Activity folder_activity;
	/**
	 * Static so that the static SetTEXTNOFAV can reach it.
	 */
	static LinearLayout txt_nofav;
	Dialog localDialog;
	InterstitialAd admob_interstitial;
	AdView admob_banner_view;

	AdRequest interstial_adRequest, banner_adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);
		folder_activity = this;

		// Any exception during ad setup is caught inside LoadAd, so the folder listing still runs.
		LoadAd();
		txt_nofav = (LinearLayout) findViewById(R.id.ll_nofav);
		// Only the mounted state counts, so a read-only mount takes the private-directory branch.
		isPresent = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		// External storage is used only when it is mounted. Otherwise the save folder goes in the
		// app-private directory that getDir gives, created if needed.
		if (isPresent) {
			destination = new File(
					Environment.getExternalStorageDirectory()
							+ File.separator
							+ getString(R.string.folder_name)
							+ File.separator
							+ getString(R.string.save_folder_name));

			if (!destination.exists()) {
				destination.mkdirs();
			}
		} else {
			destination = new File(getDir(getString(R.string.folder_name), MODE_PRIVATE),
					getString(R.string.save_folder_name));
			destination.mkdirs();
		}

		// If the folder could not be made or is a plain file, the arrays stay empty and the
		// empty-folder panel is shown.
		if (destination.isDirectory()) {
			Log.i("in if of isdirectory", "if");
			listFile = destination.listFiles();
			// listFiles() returns null when the folder cannot be read
			if (listFile == null) {
				listFile = new File[0];
			}
			FilePathStrings = new String[listFile.length];
			FileNameStrings = new String[listFile.length];

			for (int i = 0; i < listFile.length; i++) {
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				FileNameStrings[i] = listFile[i].getName();
			}
		}
		if (listFile.length == 0) {
			Log.i("empty", "asdfasdf");
			SetTEXTNOFAV();
		}

		frame_gv = (GridView) findViewById(R.id.frame_gridview);

		adapter = new GridViewAdapter(
				FolderActivity.this,
				FilePathStrings,
				FileNameStrings);

		frame_gv.setAdapter(adapter);

		// The click position is a valid index into FilePathStrings because the adapter was built
		// from that same array.
		frame_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				zoomImage(position);
			}
		});
	}

	/**
	 * Opens a borderless dialog showing the image at this grid position, with share and delete
	 * buttons bound to the same position.
	 */
	private void zoomImage(final int position) {

		Dialog pics = new Dialog(FolderActivity.this);
		pics.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pics.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		pics.setContentView(R.layout.zoomdialog);
		ImageView imageview = (ImageView) pics.findViewById(R.id.frame_imageView);

		// The file is decoded scaled down to about the screen's size.
		Bitmap	bmp = BhavikClass.decodeFile(this, FilePathStrings[position]);
		imageview.setImageBitmap(bmp);

		pics.show();

		Button share = (Button)pics.findViewById(R.id.btn_share); 
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String share_path = "file:///"+FilePathStrings[position].trim();

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(share_path));
				startActivity(Intent.createChooser(intent, "Share Image via"));


			}
		});

		Button delete = (Button)pics.findViewById(R.id.btn_delete); 
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				deleteImage(position);
			}
		});

	}


	/**
	 * Asks for confirmation in a cancelable dialog; only the yes button touches the file.
	 */
	public void deleteImage(final int position) {
		localDialog = new Dialog(this);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		localDialog.setContentView(R.layout.dialog_delete);
		localDialog.setCancelable(true);
		localDialog.show();
		
		Button btnYes = (Button) localDialog.findViewById(R.id.btn_yes);
		Button btnNo = (Button) localDialog.findViewById(R.id.btn_no);
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				File file = new File(FilePathStrings[position]);
				file.delete();
				adapter.notifyDataSetChanged();
				frame_gv.setAdapter(adapter);
				// Restarting the activity with its own intent runs onCreate again, which relists
				// the folder without the deleted file.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
				localDialog.dismiss();
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				localDialog.dismiss();
			}
		});
	}

	/**
	 * Compresses the bitmap at full JPEG quality into memory, then inserts it into the shared
	 * media store and returns the path string it gives back as a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}


	/**
	 * Makes the empty-folder panel visible; it is not hidden again here.
	 */
	public static void SetTEXTNOFAV() {
		txt_nofav.setVisibility(View.VISIBLE);
	}


	private void LoadAd() {
		try {
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(BhavikHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);
			// Only onAdClosed acts, so closing a shown interstitial ends the screen.
			admob_interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {
					
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		BackPressedAd();
	}

	/**
	 * Falls back to finishing directly when the ad object is missing or not yet loaded, so a back
	 * press always leaves the screen.
	 */
	private void BackPressedAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}

	private void BackScreen() {
		finish();
	}
}
