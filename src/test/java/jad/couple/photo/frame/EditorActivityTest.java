/*
 * Robolectric tests that drive the editor as a user would. Each opens it from the home screen's
 * Start button, answers the gallery picker with a real PNG file, then checks the photo views, the
 * touch gestures, the frame choice, the effect strip, deleting and saving. The editor's views are
 * static fields, so the assertions read them straight from EditorActivity. openEditorFromHome runs
 * before each test, writing the photo and registering MediaProvider under the "media" authority so
 * the picked content URI resolves to that file.
 */
package jad.couple.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

	/** The device's MediaStore: answers the picked photo's file path. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Set before each test; every query answers with this one path, whatever URI, projection
		 * or selection is asked for.
		 */
		static String photo_path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single row in a single DATA column carries the file path the editor reads back.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { photo_path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	EditorActivity editor;

	@Before
	public void openEditorFromHome() throws Exception {
		// External storage is marked mounted first, because the save test checks a file written
		// under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// A 200 by 300 PNG written with ImageIO gives the editor a real file to decode;
		// pickedPhotosFillTheirSlots later checks its height of 300.
		ImageIO.write(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
		MediaProvider.photo_path = photo.getPath();
		Robolectric.setupContentProvider(MediaProvider.class, "media");

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_btn_start).performClick();
		// The editor is built from the intent the Start button fired, not created on its own.
		editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	// Taps the plus and answers the gallery picker with the photo
	void pick(int plus, int request_code) {
		editor.findViewById(plus).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
		// The picker must be a PICK intent on external images, started with the given request
		// code: 1 for the first plus and 2 for the second in these tests.
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
		assertEquals(request_code, picker.requestCode);
		// RESULT_OK comes back with a content URI, which the editor resolves through MediaProvider
		// to photo_path.
		shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	void touch(View view, int action, float... points) {
		// Each x,y pair in points becomes one pointer, with ids 0, 1 and so on in order.
		int count = points.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i * 2];
			coords[i].y = points[i * 2 + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, so no gesture timing plays a part; for
		// ACTION_POINTER_DOWN the caller must already have packed the pointer index into action.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pickedPhotosFillTheirSlots() {
		pick(R.id.plus1, 1);
		pick(R.id.plus2, 2);

		assertTrue(EditorActivity.ll1.getDrawable() instanceof BitmapDrawable);
		// A height of 300, not 150, shows that no halving happened, because the longer side is
		// below the 470-pixel screen.
		assertEquals(300, ((BitmapDrawable) EditorActivity.ll2.getDrawable()).getBitmap().getHeight());
		assertEquals(View.INVISIBLE, EditorActivity.plus1.getVisibility());
		assertEquals(View.INVISIBLE, EditorActivity.plus2.getVisibility());
	}

	@Test
	public void aCameraSizedPhotoIsScaledDownToTheScreen() throws Exception {
		ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", new File(MediaProvider.photo_path));
		pick(R.id.plus1, 1);

		// An eighth is the smallest power-of-two fraction that still covers the 470-pixel screen
		Bitmap photo = ((BitmapDrawable) EditorActivity.ll1.getDrawable()).getBitmap();
		// 4000 by 3000 halves to 2000, 1000 and then 500; halving again would give 250, below 470,
		// so sample 8 is kept and 3000 becomes 375.
		assertEquals(500, photo.getWidth());
		assertEquals(375, photo.getHeight());
	}

	@Test
	public void oneFingerMovesAPhotoAndTwoFingersScaleAndTurnIt() {
		ImageView photo = EditorActivity.ll1;
		touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
		// The move to 40,30 after a down at 10,10 adds 30 and 20; the up that follows only records
		// its point.
		touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
		touch(photo, MotionEvent.ACTION_UP, 40, 30);
		assertEquals(30, photo.getTranslationX(), 0.01);
		assertEquals(20, photo.getTranslationY(), 0.01);

		// Translation is reset so the two-finger step can be checked for sideways drift from zero.
		photo.setTranslationX(0);
		photo.setTranslationY(0);
		touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
		// Adding the second finger only records the state: middle 70,50, distance 40, angle 0.
		touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 90, 50);
		// Twice as far apart, and turned by 90 degrees around the same middle
		touch(photo, MotionEvent.ACTION_MOVE, 70, 30, 70, 110);
		// The distance grows from 40 to 80, so scale 1 becomes 2, and the angle goes from 0 to 90.
		// The middle's x stays at 70, so translationX stays 0.
		assertEquals(2, photo.getScaleX(), 0.01);
		assertEquals(90, photo.getRotation(), 0.01);
		assertEquals(0, photo.getTranslationX(), 0.01);
	}

	@Test
	public void chosenFrameGoesOnTheEditor() {
		editor.findViewById(R.id.frame).performClick();
		// ChooseFrameActivity is built from the intent the frame button fired while the editor is
		// still alive, so the editor's frame view is already set.
		ChooseFrameActivity choose = Robolectric.buildActivity(ChooseFrameActivity.class,
				shadowOf(editor).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.frame_grid);
		// Position 2 is the third entry of the frames array, frame3.
		grid.performItemClick(null, 2, 2);

		// getCreatedFromResId shows which drawable resource was put on the view.
		assertEquals(R.drawable.frame3, shadowOf(EditorActivity.biImageView.getDrawable()).getCreatedFromResId());
		assertTrue(choose.isFinishing());
	}

	@Test
	public void effectNeedsAPhotoThenLaysTheTappedOverlay() {
		editor.findViewById(R.id.effect).performClick();
		// With no photo picked, the effect button only shows this toast.
		assertEquals("please select image", ShadowToast.getTextOfLatestToast());

		pick(R.id.plus1, 1);
		editor.findViewById(R.id.effect).performClick();
		// The effect strip is a PopupWindow, so the latest popup the app showed is the strip.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Tapping the strip item with id frame3 must put overlay5 on effect_over.
		popup.getContentView().findViewById(R.id.frame3).performClick();
		assertEquals(R.drawable.overlay5, shadowOf(((ImageView) editor.findViewById(R.id.effect_over))
				.getDrawable()).getCreatedFromResId());

		// A second press closes the strip
		editor.findViewById(R.id.effect).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void deleteEmptiesTheChosenSlotOrCancels() {
		pick(R.id.plus1, 1);
		pick(R.id.plus2, 2);

		editor.findViewById(R.id.delete).performClick();
		// Cancel in the delete dialog must leave both photos in place.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		assertNotNull(EditorActivity.ll1.getDrawable());
		assertNotNull(EditorActivity.ll2.getDrawable());

		editor.findViewById(R.id.delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With both photos present, the dialog offers both choices.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bitmap_1).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bitmap_2).getVisibility());
		dialog.findViewById(R.id.bitmap_1).performClick();
		assertNull(EditorActivity.ll1.getDrawable());
		assertEquals(View.VISIBLE, EditorActivity.plus1.getVisibility());
		assertNotNull(EditorActivity.ll2.getDrawable());

		// Only photo 2 is left to offer
		editor.findViewById(R.id.delete).performClick();
		// GONE rather than INVISIBLE: the emptied photo's choice is taken out of the dialog
		// layout.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.bitmap_1).getVisibility());
	}

	@Test
	public void saveNeedsBothPhotosThenWritesThePictureAndShowsIt() {
		pick(R.id.plus1, 1);
		editor.findViewById(R.id.save).performClick();
		// Saving with one photo shows the same toast the effect button uses.
		assertEquals("please select image", ShadowToast.getTextOfLatestToast());

		pick(R.id.plus2, 2);
		editor.findViewById(R.id.save).performClick();
		// Yes in the confirm dialog writes the picture and starts FinalActivity with its path.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

		Intent final_screen = shadowOf(editor).getNextStartedActivity();
		String path = final_screen.getStringExtra("path");
		File saved = new File(path);
		// The file must sit in CouplePhotoFrame/Saved under external storage and be named
		// Picture_, then digits, then .png.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "CouplePhotoFrame/Saved"),
				saved.getParentFile());
		assertTrue(saved.getName().matches("Picture_\\d+\\.png"));
		assertTrue(saved.length() > 0);
		// FinalActivity is built from the same intent, to check that it can decode the written
		// file.
		FinalActivity final_activity = Robolectric.buildActivity(FinalActivity.class, final_screen).setup().get();
		assertNotNull(((ImageView) final_activity.findViewById(R.id.final_image)).getDrawable());
	}
}
