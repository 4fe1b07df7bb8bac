/*
 * Shows the built-in frame pictures in a grid. On a tap it puts the chosen frame straight onto the
 * editor's frame view through the static field, then finishes so the editor is back in front. No
 * result is returned, so EditorActivity.biImageView must already be set when a cell is tapped.
 */
package jad.couple.photo.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid of frames; the one tapped goes on the editor's frame view.
 */
public class ChooseFrameActivity extends Activity {

	/**
	 * The order of this array is the grid order, so position 2 is frame3.
	 */
	int[] frames = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4 };
	GridView frame_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_frame);

		frame_grid = (GridView) findViewById(R.id.frame_grid);
		frame_grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return frames.length;
			}

			@Override
			public Object getItem(int position) {
				return frames[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell handed back by the grid is reused as is. Only new cells get the
				// 200-pixel height and the stretched FIT_XY scaling.
				ImageView frame_view = (ImageView) convertView;
				if (frame_view == null) {
					frame_view = new ImageView(ChooseFrameActivity.this);
					frame_view.setLayoutParams(new GridView.LayoutParams(
							GridView.LayoutParams.MATCH_PARENT, 200));
					frame_view.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				// The image is set on every call, so a reused cell never keeps the frame it showed
				// before.
				frame_view.setImageResource(frames[position]);
				return frame_view;
			}
		});

		frame_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EditorActivity.biImageView.setImageResource(frames[position]);
				finish();
			}
		});
	}
}
