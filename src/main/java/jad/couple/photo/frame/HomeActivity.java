/*
 * Shows the home screen: three buttons open the editor, the folder screen and a rating flow, an
 * icon opens the privacy policy, and a banner ad loads. Below them, a promo strip is filled from
 * two JSON feeds that are fetched one after the other. A background task fills a shared list and
 * posts a message to data_handler on the UI thread. The handler then picks a random entry, shows
 * it, and only then starts the second task. Tapping a promo asks for confirmation before opening
 * the Play Store. Resuming the screen reschedules a repeating alarm, and Back opens an exit list
 * screen.
 */
package jad.couple.photo.frame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import jad.couple.photo.frame.exit.AdsPolicyActivity;
import jad.couple.photo.frame.exit.ExitListActivity;
import jad.couple.photo.frame.exit.HomeStaticLeftClass;
import jad.couple.photo.frame.exit.HomeStaticRightClass;
import jad.couple.photo.frame.exit.RestClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	
	/**
	 * Set to the current instance in onCreate; it is static, so it outlives any single screen's
	 * views.
	 */
	public static Activity home_activity;
	static Bitmap image1;
	Button btn_start,btn_folder,btn_rateus;
	Typeface font_type,typeface;
	Animation push_animation ;
	Uri imageUri,selectedImage;
	
	ImageView img_privacy_policy;
	
	// Google Add
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	
	// Bottom Static 
		
		RelativeLayout rel_home_static_main;
		RelativeLayout rel_home_static_left,rel_home_static_right;
		TextView txt_home_static_left,txt_home_static_right;
		ImageView img_home_static_left,img_home_static_right;
		String app_pakage_name;
		GetHomeStaticLeftTask get_home_static_left_task;
		GetHomeStaticRightTask get_home_static_right_task;
		HomeStaticLeftClass home_static_left_data;
		HomeStaticRightClass home_static_right_data;
		/**
		 * Shared between a task's doInBackground, which clears and fills the list on a worker
		 * thread, and data_handler, which reads it on the UI thread once the task posts its
		 * message.
		 */
		ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();
		ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();
		/**
		 * Set by data_handler from the randomly chosen entry and read by the promo click
		 * listeners; the rows become visible only after these are assigned.
		 */
		String static_left_app_name,static_right_app_name,static_left_app_pakage,static_right_app_pakage,static_left_app_icon_url,static_right_app_icon_url;
		TextView txt_ads_footer;
		DisplayImageOptions image_loader_options;
		/**
		 * ImageLoader is a process-wide singleton; onCreate must init it before any displayImage
		 * call in data_handler.
		 */
		protected ImageLoader image_loader = ImageLoader.getInstance();
		
		// Ads Conformation Dialog
		
		Dialog ad_conform_dialog;
		Button btn_ad_yes,btn_ad_no;
		TextView txt_ad_header,txt_ad_message;
		String ad_header,ad_message;
		

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The layout must be set before LoadAd and setupBottomView, because both look up views by id
	// in it.
	setContentView(R.layout.activity_home);
	
	home_activity = this;
	
	// Load Google Banner Ad
	LoadAd();
	
	typeface = Typeface.createFromAsset(getAssets(), "Typoster_outline_demo.otf"); 
	
	// Push Animation
	push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push); 
	
	// Set Font type
	font_type = Typeface.createFromAsset(getAssets(), BhavikHelper.app_font_path);
	
	// Initialize Image Loader
	image_loader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));
	// The loading drawable covers the loading, empty-URI and failure cases alike. RGB_565 drops
	// alpha, so each icon uses two bytes per pixel instead of four.
	image_loader_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.exit_sample_loading)
	.showImageForEmptyUri(R.drawable.exit_sample_loading) 
	.showImageOnFail(R.drawable.exit_sample_loading) 
	.cacheInMemory(true)
	.cacheOnDisc(true)  
	.considerExifParams(true)  
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	// Setup Bottom Static
	setupBottomView();
	
	// Only the left feed starts here; the right feed starts from data_handler after the left
	// result arrives. When offline, neither feed runs and the strip stays hidden.
	if (BhavikClass.isOnline(HomeActivity.this) ){
		get_home_static_left_task = new GetHomeStaticLeftTask();
		get_home_static_left_task.execute();
	}
	
	
	
	// Button Start
	btn_start = (Button)findViewById(R.id.home_btn_start);
	
	// Button Folder
	btn_folder = (Button)findViewById(R.id.home_btn_folder);
	
	// Button Rate us
	btn_rateus = (Button)findViewById(R.id.home_btn_rateus);
	
	// Set Fonts - Typeface
	btn_start.setTypeface(typeface);
	btn_folder.setTypeface(typeface);
	btn_rateus.setTypeface(typeface);
	
	// Start Button Click Event
	btn_start.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Start Push Animation
			v.startAnimation(push_animation);
			EditorScreen();	
		}
	});
	
	// Folder Button Click Event
	btn_folder.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Start Push Animation
			v.startAnimation(push_animation);
			FolderScreen();
			
		}
	});
	
	// Rate us Button Click Event
	btn_rateus.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Start Push Animation
			v.startAnimation(push_animation);
			BhavikClass.RateApp(HomeActivity.this);	
		}
	});
	
	img_privacy_policy = (ImageView)findViewById(R.id.img_privacy_policy);
	
	// Privacy Policy Click Listener
			img_privacy_policy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PrivacyPolicyScreen();
				}
			});
}


protected void PrivacyPolicyScreen() {
	// Start Privacy Policy Screen
			Intent i = new Intent(HomeActivity.this, PrivacyPolicyActivity.class);
			startActivity(i);
}


protected void EditorScreen() {
	// Start Editor Desk Activity Screen
			startActivity(new Intent(HomeActivity.this, EditorActivity.class));
}

protected void FolderScreen() {
	// Start Folder Screen
			startActivity(new Intent(HomeActivity.this, FolderActivity.class));
}

private void handleNotification() {
	Intent alarmIntent = new Intent(this, AlarmReceiver.class);
	// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call. Because
	// of that, AlarmManager replaces the earlier alarm instead of adding another each time
	// onResume runs.
	PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
			PendingIntent.FLAG_UPDATE_CURRENT);

	AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	Calendar calendar = Calendar.getInstance();
	// Calendar is lenient by default, so an hour-of-day above 23 carries over into following days
	// rather than throwing. The first trigger time is whatever moment that normalises to.
	calendar.set(Calendar.HOUR_OF_DAY, 43);
	calendar.set(Calendar.MINUTE, 0);
	calendar.set(Calendar.SECOND, 0);

	// The repeat period is INTERVAL_HOUR multiplied by the same count used for the hour above.
	// RTC_WAKEUP fires on wall-clock time and wakes the device.
	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 43 , pendingIntent);
	}

@Override
protected void onResume() {
	super.onResume();
	// Runs on every resume, including the first one after onCreate, so the alarm is rescheduled
	// each time the screen returns to the foreground.
	handleNotification();
}

private void LoadAd() {
	// Admob Implement
	admob_banner_view = (AdView) findViewById(R.id.banner_ad);
	// The request is built with no targeting options; loadAd fetches asynchronously and fills the
	// AdView when a response arrives.
	banner_adRequest = new AdRequest.Builder().build();
	// Start loading the ad in the background
	admob_banner_view.loadAd(banner_adRequest);
}



//Setup bottom static banner view
private void setupBottomView() {
	// Init Left Static View 
	rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
	rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
	img_home_static_left = (ImageView)findViewById(R.id.homestatic_img_icon_1);
	txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);
	
	// Init Right Static View 
	rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
	img_home_static_right = (ImageView)findViewById(R.id.homestatic_img_icon_2);
	txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);
	
	// init Footer textview
	txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);
	
	// Set Font
	txt_ads_footer.setTypeface(font_type);
	txt_home_static_left.setTypeface(font_type);
	txt_home_static_right.setTypeface(font_type);
	
	// set banner layout hide  bydefault
	rel_home_static_main.setVisibility(View.GONE);
	rel_home_static_left.setVisibility(View.GONE);
	rel_home_static_right.setVisibility(View.GONE);
	
	// Start Zoom In Out Animation
	Animation anim_image_left = new ScaleAnimation(
			1f, 0.9f, // Start and end values for the X axis scaling
			1f, 0.9f, // Start and end values for the Y axis scaling
			Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
			Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
		// Scales from full size to 90% about the view's centre. With infinite repeats in REVERSE
		// mode it pulses back and forth, each leg lasting 600 ms.
		img_home_static_left.startAnimation(anim_image_left);	
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE);
		anim_image_left.setRepeatMode(Animation.REVERSE);
		
		
		// Start Zoom In Out Animation
		Animation anim_image_right = new ScaleAnimation(
				1f, 0.9f, // Start and end values for the X axis scaling
				1f, 0.9f, // Start and end values for the Y axis scaling
				Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
				Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
		img_home_static_right.startAnimation(anim_image_right);	
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE);
		anim_image_right.setRepeatMode(Animation.REVERSE);
		
		
	
	rel_home_static_left.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// These fields are filled only by data_handler before it makes this row visible, so a
			// tap on the visible row finds them set.
			String app_name = static_left_app_name.trim();
			String app_pakage = static_left_app_pakage.trim();
			GotoAppStoreDialog(app_name,app_pakage);
			
		}
	});
	
rel_home_static_right.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			String app_name = static_right_app_name.trim();
			String app_pakage = static_right_app_pakage.trim();
			GotoAppStoreDialog(app_name,app_pakage);
			
		}
	});
	
// Txt Ads Footer Textview Click 
	
	txt_ads_footer.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the ads policy screen with a slide-from-right transition;
			// overridePendingTransition must follow startActivity to apply to it.
			Intent browserIntent = new Intent(HomeActivity.this, AdsPolicyActivity.class);
		    startActivity(browserIntent);
		    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
	});

}


public void GotoAppStoreDialog(final String appName, final String pakageName) {
	// A new Dialog is built on each call and stored in ad_conform_dialog, which the button
	// listeners below dismiss.
	ad_conform_dialog = new Dialog(HomeActivity.this,R.style.TransparentBackground);
	ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
	
	btn_ad_yes = (Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
	btn_ad_no = (Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
	txt_ad_header = (TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
	txt_ad_message = (TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
	
	// Get Font Type 
	Typeface font_type = Typeface.createFromAsset(getAssets(), BhavikHelper.roboto_font_path);
	btn_ad_yes.setTypeface(font_type);
	btn_ad_no.setTypeface(font_type);
	txt_ad_header.setTypeface(font_type);
	txt_ad_message.setTypeface(font_type);
	
	ad_header = appName;
	// For example, an appName of "Photo Grid" gives "Are you sure you want to open Photo Grid in
	// Play Store?".
	ad_message = "Are you sure you want to open "+appName +" in Play Store?";
	
	// Set Ads Header and Message
	txt_ad_header.setText(ad_header);
	txt_ad_message.setText(ad_message);
	
	// Dialog Yes Button Click
	btn_ad_yes.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
			    // The market: scheme needs an installed store app. If no activity handles it,
			    // startActivity throws ActivityNotFoundException and the catch opens the same
			    // package on the web store instead.
			    startActivity(new Intent(Intent.ACTION_VIEW, 
			    		Uri.parse("market://details?id="+pakageName)));
			    ad_conform_dialog.dismiss();
			} catch (ActivityNotFoundException e) {
			    startActivity(new Intent(Intent.ACTION_VIEW, 
			    		Uri.parse("http://play.google.com/store/apps/details?id="+pakageName)));
			    ad_conform_dialog.dismiss();
			}	
		}
	});
	
	// Dialog No Button Click 
	btn_ad_no.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ad_conform_dialog.dismiss();	
		}
	});
	
	ad_conform_dialog.show();
	
}

// Async Task - Background Operation - Getting Left Home Static banner data
public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String>
{
	@Override
	protected void onPreExecute()
	{
		// Read on the UI thread before doInBackground starts. Feed entries whose package matches
		// this app are skipped, so the app never promotes itself.
		app_pakage_name = HomeActivity.this.getApplicationContext().getPackageName().trim();
		
	}

	@Override
	public String doInBackground(String... args)
	{	try
	{	
		// Cleared first so a rerun of the task does not keep entries from an earlier fetch.
		array_home_static_left.clear();
		RestClient client = new RestClient(BhavikHelper.home_static_left_url);
		client.execute(0);
		String response = client.getResponse();
		JSONObject jobj = null;
		try {
		// A null or malformed response makes the constructor throw. The error is logged, jobj
		// stays null, and message 99 is sent, which data_handler ignores, so the strip stays
		// hidden.
		jobj = new JSONObject(response);
		} catch (Exception e) {
		Log.e("JSON", e.toString());
	}
		if (jobj == null) {
		// Error in server connection or Json Result
		data_handler.sendMessage(data_handler.obtainMessage(99));
		return null;
	}
		
		// optJSONArray returns null when "data" is missing or is not an array; that case also
		// sends 99.
		JSONArray jArr = jobj.optJSONArray("data");
		if (jArr == null) {
		// Error in server connection or Json Result
		data_handler.sendMessage(data_handler.obtainMessage(99));
		return null;
	} 
		for (int i = 0; i < jArr.length(); i++) {
		JSONObject json_data = jArr.optJSONObject(i);
		
		home_static_left_data = new HomeStaticLeftClass();
		
		// optString returns an empty string for a missing key, so an entry without "app_icon"
		// still gets added and data_handler hides its row.
		String app_name = json_data.optString("app_name");
		String pakage_name = json_data.optString("package_name");
		String icon_url = json_data.optString("app_icon");
		
	
		// For example, with three entries where one lists this app's own package, two entries
		// reach the list.
		if (!app_pakage_name.equals(pakage_name) )
			{
				home_static_left_data.app_name = app_name;
				home_static_left_data.app_pakage_name = pakage_name;
				home_static_left_data.app_icon_url = icon_url;
				array_home_static_left.add(home_static_left_data);
			}
		
		
		}//End of For Loop
		
	
		
		
	// Searching is done successfully..	
		data_handler.sendMessage(data_handler.obtainMessage(0));	
		
	} catch (Exception e)
	{
		e.printStackTrace();
	}
		return null; 
	}

	@Override
	protected void onPostExecute(String result)
	{
		
	}
}


// Async Task - Background Operation - Getting RIGHT Home Static banner data
public class GetHomeStaticRightTask extends AsyncTask<String, Void, String>
{
	@Override
	protected void onPreExecute()
	{
		app_pakage_name = HomeActivity.this.getApplicationContext().getPackageName().trim();
		
	}
	
	@Override
	public String doInBackground(String... args)
	{	try
	{	
		// Mirrors the left task but uses the right feed URL, the right list and message 1.
		array_home_static_right.clear();
		
		RestClient client = new RestClient(BhavikHelper.home_static_right_url);
		client.execute(0);
		String response = client.getResponse();
			JSONObject jobj = null;
			try {
			jobj = new JSONObject(response);
			} catch (Exception e) {
			Log.e("JSON", e.toString());
		}
			if (jobj == null) {
			// Error in server connection or Json Result
			data_handler.sendMessage(data_handler.obtainMessage(99));
			return null;
		}
			
			JSONArray jArr = jobj.optJSONArray("data");
			if (jArr == null) {
			// Error in server connection or Json Result
			data_handler.sendMessage(data_handler.obtainMessage(99));
			return null;
		} 
			for (int i = 0; i < jArr.length(); i++) {
			JSONObject json_data = jArr.optJSONObject(i);
			
			home_static_right_data = new HomeStaticRightClass();
			
			String app_name = json_data.optString("app_name");
			String pakage_name = json_data.optString("package_name");
			String icon_url = json_data.optString("app_icon");
			
		
			// Same self-package filter as the left task.
			if (!app_pakage_name.equals(pakage_name) )
				{
					home_static_right_data.app_name = app_name;
					home_static_right_data.app_pakage_name = pakage_name;
					home_static_right_data.app_icon_url = icon_url;
					array_home_static_right.add(home_static_right_data);
					
				}
		    
			
			}//End of For Loop
			
		
			
			
		// Searching is done successfully..	
			data_handler.sendMessage(data_handler.obtainMessage(1));	
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
			return null; 
		}
		
	@Override
	protected void onPostExecute(String result)
	{
		
	}
}



// Handler - To Update UI when background processing thread is done
private Handler data_handler = new Handler() {
@Override
public void handleMessage(Message msg) {
switch (msg.what) {
case 0:
	// An empty list hides only the left row. Execution still falls through to start the right
	// fetch below.
	if (array_home_static_left.size() > 0) {
		
		rel_home_static_main.setVisibility(View.VISIBLE);
		
		int min = 0;
		int max = array_home_static_left.size() - 1;
		Random random = new Random();
		// With min 0 this reduces to nextInt(size), giving an index from 0 to size-1. For example,
		// three entries give max 2, then nextInt(3), so index 0, 1 or 2.
		int random_no = random.nextInt(max - min + 1) + min;
		
		Log.e("Left Random No ::", String.valueOf(random_no));
		
		static_left_app_name = array_home_static_left.get(random_no).app_name.trim();
		static_left_app_pakage = array_home_static_left.get(random_no).app_pakage_name.trim();
		static_left_app_icon_url = array_home_static_left.get(random_no).app_icon_url.trim();
		
		txt_home_static_left.setText(static_left_app_name);
		
		// The name is set regardless, but the row is shown only when the chosen entry has a
		// non-empty icon URL.
		if (static_left_app_icon_url.length() > 0) {
			
		rel_home_static_left.setVisibility(View.VISIBLE);
		image_loader.displayImage(static_left_app_icon_url, img_home_static_left, image_loader_options);
		
		}else{
			
			rel_home_static_left.setVisibility(View.GONE);
		}
		
	}else
	{
		rel_home_static_left.setVisibility(View.GONE);
	}
	
	// Search for Right Static Banner
	if (BhavikClass.isOnline(HomeActivity.this) ){
		get_home_static_right_task = new GetHomeStaticRightTask();
		get_home_static_right_task.execute();
	}
	
	
	break;
	
case 1:

	if (array_home_static_right.size() > 0) {
		
		// The main strip becomes visible when either list has entries, even if its row is later
		// hidden for a missing icon.
		rel_home_static_main.setVisibility(View.VISIBLE);
		int min = 0;
		int max = array_home_static_right.size() - 1;
		Random random = new Random();
		int random_no = random.nextInt(max - min + 1) + min;
		
		Log.e("Right Random No ::", String.valueOf(random_no));
		static_right_app_name = array_home_static_right.get(random_no).app_name.trim();
		static_right_app_pakage = array_home_static_right.get(random_no).app_pakage_name.trim();
		static_right_app_icon_url = array_home_static_right.get(random_no).app_icon_url.trim();
		
		txt_home_static_right.setText(static_right_app_name);
		
		if (static_right_app_icon_url.length() > 0) {
			
		rel_home_static_right.setVisibility(View.VISIBLE);
		image_loader.displayImage(static_right_app_icon_url, img_home_static_right, image_loader_options);
		
		}else{
			
			rel_home_static_right.setVisibility(View.GONE);
		}
		
	}else
	{
		rel_home_static_right.setVisibility(View.GONE);
	} 
	break;

default:

break;
}
};
};



@Override
public void onBackPressed()
{	
	// The default back handling finishes this activity; the exit list screen is then started from
	// it.
	super.onBackPressed();
	ExitScreen();	
}

private void ExitScreen() {
	// Start Exit Screen
			Intent i = new Intent(getApplicationContext(),ExitListActivity.class);
	        startActivity(i);
	        // Called after startActivity so the new screen is launched before this one is
	        // finished; on this path finish() has already been requested by super.onBackPressed.
	        finish();
}
}//End of Main Class
