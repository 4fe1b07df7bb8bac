/*
 * Exit screen that fetches a JSON list of other apps in the background and shows each with its
 * name and an icon loaded by Universal Image Loader. The list starts empty. onCreate starts
 * GetExitListTask only when online, and the task's result is added to the adapter once, on the
 * main thread. A tap on a row opens that app's store page, and the Exit button just finishes this
 * screen.
 */
package jad.couple.photo.frame.exit;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jad.couple.photo.frame.BhavikClass;
import jad.couple.photo.frame.BhavikHelper;
import jad.couple.photo.frame.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exit screen: lists the maker's other apps; a tap opens the app's store page, Exit closes the app.
 */
public class ExitListActivity extends Activity {

	ListView list_exit_apps;
	Button btn_exit;
	String app_pakage_name;
	ArrayAdapter<HomeStaticLeftClass> exit_apps_adapter;
	GetExitListTask get_exit_list_task;
	/**
	 * getInstance returns the process-wide singleton, so its configuration is set outside this
	 * screen.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_list);
		// Kept so the background task can leave this app out of the list.
		app_pakage_name = getPackageName();

		list_exit_apps = (ListView) findViewById(R.id.exit_list);
		exit_apps_adapter = new ArrayAdapter<HomeStaticLeftClass>(this, R.layout.exit_list_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are inflated once and then reused. Text and icon are set on every call, so
				// a reused row never shows the previous app.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.exit_list_item, parent, false);
				}
				HomeStaticLeftClass app = getItem(position);
				((TextView) convertView.findViewById(R.id.exit_item_name)).setText(app.app_name);
				image_loader.displayImage(app.app_icon_url, (ImageView) convertView.findViewById(R.id.exit_item_icon));
				return convertView;
			}
		};
		list_exit_apps.setAdapter(exit_apps_adapter);
		list_exit_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This goes through the same store-link and web-fallback path as rating this app.
				BhavikClass.OpenStorePage(ExitListActivity.this, exit_apps_adapter.getItem(position).app_pakage_name);
			}
		});

		btn_exit = (Button) findViewById(R.id.exit_btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Without a connection the list stays empty
		if (BhavikClass.isOnline(this)) {
			get_exit_list_task = new GetExitListTask();
			get_exit_list_task.execute();
		}
	}

	// Async Task - Background Operation - Getting the exit list
	class GetExitListTask extends AsyncTask<String, Void, ArrayList<HomeStaticLeftClass>> {
		@Override
		protected ArrayList<HomeStaticLeftClass> doInBackground(String... args) {
			ArrayList<HomeStaticLeftClass> apps = new ArrayList<HomeStaticLeftClass>();
			// The request is made here on the background thread, since RestClient blocks until its
			// timeouts.
			RestClient client = new RestClient(BhavikHelper.exit_list_url);
			client.execute(0);
			try {
				// The body must be an object whose "data" array holds objects. optString turns a
				// missing app_name, package_name or app_icon into an empty string instead of an
				// error.
				JSONArray jArr = new JSONObject(client.getResponse()).getJSONArray("data");
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject json_data = jArr.getJSONObject(i);
					// This app is not listed
					if (!app_pakage_name.equals(json_data.optString("package_name"))) {
						HomeStaticLeftClass app = new HomeStaticLeftClass();
						app.app_name = json_data.optString("app_name");
						app.app_pakage_name = json_data.optString("package_name");
						app.app_icon_url = json_data.optString("app_icon");
						apps.add(app);
					}
				}
			} catch (Exception e) {
				// Error in server connection or Json Result
				Log.e("JSON", e.toString());
			}
			// If an exception stopped the loop, the apps gathered before it are still returned, so
			// onPostExecute never gets null.
			return apps;
		}

		@Override
		protected void onPostExecute(ArrayList<HomeStaticLeftClass> apps) {
			// Runs on the main thread; addAll notifies the list, and an empty result leaves it
			// empty.
			exit_apps_adapter.addAll(apps);
		}
	}
}
