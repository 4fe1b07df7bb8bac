/*
 * Robolectric tests for the home screen: its button fonts and reminder alarm, the screens each
 * button opens, the rate-us store link with its web fallback, the two banners filled from the list
 * server, the reminder notification and the exit path. The banner tests run a local HTTP server
 * from ListServerHelper and poll until the background tasks finish, since the requests go over a
 * real socket.
 */
package jad.couple.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import jad.couple.photo.frame.exit.AdsPolicyActivity;
import jad.couple.photo.frame.exit.ExitListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	HomeActivity openHome() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	// Starts the activity that the click started and checks that it shows the given view
	void assertOpens(HomeActivity home, int button, Class<? extends Activity> screen, int screen_view) {
		home.findViewById(button).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The started screen is built from the intent, to prove that it lays out and not only that
		// an intent was sent.
		assertNotNull(Robolectric.buildActivity(screen, started)
				.setup().get().findViewById(screen_view));
	}

	@Test
	public void opensWithTyposterButtonsAndSchedulesTheReminder() {
		HomeActivity home = openHome();

		for (int button : new int[] { R.id.home_btn_start, R.id.home_btn_folder, R.id.home_btn_rateus }) {
			// Each of the three buttons must use the same outline font file from assets.
			assertEquals("Typoster_outline_demo.otf", shadowOf(((Button) home.findViewById(button))
					.getTypeface()).getFontDescription().getFamilyName());
		}
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The reminder repeats every 43 hours and first fires at a time still to come.
		assertEquals(AlarmManager.INTERVAL_HOUR * 43, alarm.interval);
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		// The alarm's PendingIntent must target AlarmReceiver, which posts the notification tested
		// below.
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		HomeActivity home = openHome();

		assertOpens(home, R.id.home_btn_start, EditorActivity.class, R.id.photoWithFrame);
		assertOpens(home, R.id.home_btn_folder, FolderActivity.class, R.id.frame_gridview);
		assertOpens(home, R.id.img_privacy_policy, PrivacyPolicyActivity.class, R.id.txt_policy);
	}

	@Test
	public void rateUsOpensThisAppsStorePageOrElseItsWebPage() {
		HomeActivity home = openHome();

		home.findViewById(R.id.home_btn_rateus).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Robolectric by default starts an intent even when nothing resolves it, so the market:
		// link goes through as is.
		assertEquals("market://details?id=jad.couple.photo.frame", started.getDataString());

		// No store app: only a browser takes the web page
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web_page = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=jad.couple.photo.frame"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// With checkActivities on, the market: intent finds no handler and throws
		// ActivityNotFoundException, which OpenStorePage catches; only this browser entry resolves
		// the web page.
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(web_page, browser);
		home.findViewById(R.id.home_btn_rateus).performClick();
		assertEquals(web_page.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void bannersShowOtherAppsAndAskBeforeOpeningTheStore() throws Exception {
		HttpServer server = ListServerHelper.start();
		final HomeActivity home = openHome();
		ListServerHelper.waitFor(() -> home.findViewById(R.id.homestatic_app_layout_2).getVisibility() == View.VISIBLE);
		// The server stops once the second banner shows, so every later step runs without network.
		server.stop(0);

		assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.homestatic_app_layout_1).getVisibility());
		for (int name : new int[] { R.id.homestatic_txt_app_name_1, R.id.homestatic_txt_app_name_2 }) {
			// Each name is checked against both apps, so the test does not depend on which app
			// goes left and which goes right.
			assertTrue(Arrays.asList("Love Photo Editor", "Birthday Cake Frames")
					.contains(((TextView) home.findViewById(name)).getText().toString()));
		}

		// No closes the dialog
		home.findViewById(R.id.homestatic_app_layout_1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String app_name = home.static_left_app_name;
		// The dialog message is built from the left app's name, read from the activity's field.
		assertEquals("Are you sure you want to open " + app_name + " in Play Store?",
				((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());
		// No must close the dialog without starting anything.
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		// Yes opens the app's store page
		home.findViewById(R.id.homestatic_app_layout_2).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		// Yes opens the right banner's package through the market: link and closes the dialog.
		assertEquals("market://details?id=" + home.static_right_app_pakage,
				shadowOf(home).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());

		// The footer opens the ads policy
		home.findViewById(R.id.homestatic_lbl_footer).performClick();
		assertEquals(AdsPolicyActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bannersStayHiddenWhenTheServerIsDownOrAnswersBadJson() throws Exception {
		HttpServer server = ListServerHelper.start();
		// The address is built from the port the server actually bound.
		String server_url = "http://localhost:" + server.getAddress().getPort() + "/";
		// icon.png is no JSON
		BhavikHelper.home_static_left_url = server_url + "icon.png";
		final HomeActivity bad_json = openHome();
		// Polls until the left task is FINISHED, so the visibility check sees how it ended.
		ListServerHelper.waitFor(() -> bad_json.get_home_static_left_task.getStatus() == AsyncTask.Status.FINISHED);
		server.stop(0);
		ListServerHelper.pointListsAt(server_url);
		// This second home opens after the server has stopped and the lists point at its address,
		// so its requests fail to connect.
		final HomeActivity server_down = openHome();
		ListServerHelper.waitFor(() -> server_down.get_home_static_left_task.getStatus() == AsyncTask.Status.FINISHED);

		// In both failures the whole banner block is GONE, not just left empty.
		assertEquals(View.GONE, bad_json.findViewById(R.id.home_static_layout).getVisibility());
		assertEquals(View.GONE, server_down.findViewById(R.id.home_static_layout).getVisibility());
	}

	@Test
	public void reminderNotificationOpensHome() {
		Context context = RuntimeEnvironment.getApplication();
		// onReceive is called directly, so no alarm has to fire.
		new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));

		Notification notification = shadowOf((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void backFinishesHomeAndOpensTheExitScreen() {
		HomeActivity home = openHome();

		home.onBackPressed();
		// Back must both finish home and start ExitListActivity.
		assertTrue(home.isFinishing());
		assertEquals(ExitListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}
}
