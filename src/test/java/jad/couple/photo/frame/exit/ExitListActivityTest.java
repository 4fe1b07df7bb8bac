/*
 * Robolectric tests of the exit screen, each reaching it by pressing Back on the home screen. One
 * test keeps the stub server up and checks the two rows, the store link and the exit button; the
 * other stops the server first and checks the list stays empty.
 */
package jad.couple.photo.frame.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import jad.couple.photo.frame.HomeActivity;
import jad.couple.photo.frame.ListServerHelper;
import jad.couple.photo.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitListActivityTest {

	// Presses Back on the home screen and opens the exit screen that it starts
	ExitListActivity openFromHomeBack() {
		Robolectric.buildActivity(HomeActivity.class).setup().get().onBackPressed();
		// Robolectric only records the intent that Back starts, so the exit activity has to be
		// built from it by hand.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(ExitListActivity.class, started).setup().get();
	}

	@Test
	public void listsTheOtherAppsOpensTheirStorePageAndExits() throws Exception {
		HttpServer server = ListServerHelper.start();
		final ExitListActivity exit = openFromHomeBack();
		final ListView list = (ListView) exit.findViewById(R.id.exit_list);
		ListServerHelper.waitFor(() -> list.getCount() == 2);
		// The list already holds both rows here, so nothing below needs the server.
		server.stop(0);

		assertEquals(2, list.getCount());
		// Without measure and layout the ListView makes no child views, and getChildAt would give
		// null.
		list.measure(0, 0);
		list.layout(0, 0, 320, 400);
		assertEquals("Love Photo Editor", ((TextView) list.getChildAt(0)
				.findViewById(R.id.exit_item_name)).getText().toString());

		// Clicking row 1, the second app, is expected to start a VIEW intent on the market address
		// of that app's package.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent store = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.birthday.cake.frames", store.getDataString());

		exit.findViewById(R.id.exit_btn_exit).performClick();
		assertTrue(exit.isFinishing());
	}

	@Test
	public void staysEmptyWhenTheServerIsDown() throws Exception {
		HttpServer server = ListServerHelper.start();
		server.stop(0);
		final ExitListActivity exit = openFromHomeBack();
		// With the server down the count is 0 whether or not the fetch has run, so the wait is on
		// the task's status instead.
		ListServerHelper.waitFor(() -> exit.get_exit_list_task.getStatus() == AsyncTask.Status.FINISHED);

		assertEquals(0, ((ListView) exit.findViewById(R.id.exit_list)).getCount());
		exit.findViewById(R.id.exit_btn_exit).performClick();
		assertTrue(exit.isFinishing());
	}
}
