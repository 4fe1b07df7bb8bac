/*
 * Displays the saved picture at full size, decoded straight from the file path passed in the
 * "path" extra.
 */
package jad.couple.photo.frame;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture just saved; its file path comes in the extra "path".
 */
public class FinalActivity extends Activity {

	ImageView final_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final);
		final_image = (ImageView) findViewById(R.id.final_image);
		// No sampling is applied here. If the file cannot be decoded, decodeFile returns null and
		// the view is left empty.
		final_image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
	}
}
