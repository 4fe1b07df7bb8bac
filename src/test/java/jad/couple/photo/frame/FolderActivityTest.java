/*
 * Robolectric tests for the saved-pictures screen, reached through the home screen's folder
 * button. Pictures are real 40 by 40 PNGs written into CouplePhotoFrame/Saved on mounted external
 * storage, and the screen is built again after the files change. The grid is measured and laid out
 * by hand, so its cells exist and can be inspected or clicked.
 */
package jad.couple.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

	File save_folder, first, second;

	@Before
	public void mountStorage() {
		// The storage must be mounted before getExternalStorageDirectory builds the paths below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		save_folder = new File(Environment.getExternalStorageDirectory(), "CouplePhotoFrame/Saved");
		first = new File(save_folder, "Picture_1.png");
		// Only the paths are made here; savePictures creates the folder and the files when a test
		// needs them.
		second = new File(save_folder, "Picture_2.png");
	}

	void savePictures() throws Exception {
		// mkdirs creates CouplePhotoFrame and Saved in one call.
		save_folder.mkdirs();
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", first);
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", second);
	}

	FolderActivity openFromHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_btn_folder).performClick();
		return Robolectric.buildActivity(FolderActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	GridView grid(FolderActivity folder) {
		GridView grid = (GridView) folder.findViewById(R.id.frame_gridview);
		// measure and layout give the grid a 320 by 400 box, so getChildAt returns real cells;
		// without them the grid has no children.
		grid.measure(0, 0);
		grid.layout(0, 0, 320, 400);
		return grid;
	}

	@Test
	public void gridShowsTheSavedPicturesOrTheEmptyNote() throws Exception {
		FolderActivity empty = openFromHome();
		// With no folder at all, the empty note shows and the grid has no items.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_nofav).getVisibility());
		assertEquals(0, grid(empty).getCount());

		savePictures();
		FolderActivity folder = openFromHome();
		GridView grid = grid(folder);
		assertEquals(View.GONE, folder.findViewById(R.id.ll_nofav).getVisibility());
		assertEquals(2, grid.getCount());
		assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
		assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
	}

	@Test
	public void aFileWhereTheSaveFolderGoesShowsTheEmptyNote() throws Exception {
		// A plain file takes the folder's name, so nothing can be listed and the screen must fall
		// back to the empty note.
		save_folder.getParentFile().mkdirs();
		save_folder.createNewFile();

		FolderActivity folder = openFromHome();
		assertEquals(View.VISIBLE, folder.findViewById(R.id.ll_nofav).getVisibility());
		assertEquals(0, grid(folder).getCount());
	}

	@Test
	public void tappedPictureOpensLargeAndShares() throws Exception {
		savePictures();
		FolderActivity folder = openFromHome();
		// The expected path is read back from the adapter, so the test does not depend on the
		// order in which the folder lists its files.
		grid(folder).performItemClick(null, 1, 1);

		Dialog zoom = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) zoom.findViewById(R.id.frame_imageView)).getDrawable());
		zoom.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(folder).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		String shared = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
		// Compared as File objects, so the path from the URI and the adapter's string match on the
		// file itself.
		assertEquals(new File(folder.adapter.getItem(1).toString()), new File(shared));
	}

	@Test
	public void deleteAsksThenRemovesThePictureAndListsAgain() throws Exception {
		savePictures();
		FolderActivity folder = openFromHome();
		grid(folder).performItemClick(null, 0, 0);
		String picked = folder.adapter.getItem(0).toString();

		Dialog zoom = ShadowDialog.getLatestDialog();
		zoom.findViewById(R.id.btn_delete).performClick();
		// No in the confirm dialog must leave the file on disk.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		assertTrue(new File(picked).exists());

		zoom.findViewById(R.id.btn_delete).performClick();
		// Yes deletes the file, finishes this screen and starts a fresh one, which then lists only
		// the remaining picture.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertFalse(new File(picked).exists());
		assertTrue(folder.isFinishing());
		FolderActivity listed_again = Robolectric.buildActivity(FolderActivity.class,
				shadowOf(folder).getNextStartedActivity()).setup().get();
		assertEquals(1, grid(listed_again).getCount());
	}

	@Test
	public void backClosesTheScreenWhenNoAdIsLoaded() {
		// No ad loads in this test, so back must close the screen directly.
		FolderActivity folder = openFromHome();
		folder.onBackPressed();
		assertTrue(folder.isFinishing());
	}
}
