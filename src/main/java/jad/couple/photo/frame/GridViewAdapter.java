/*
 * Adapts two parallel arrays of paths and names to a grid of 200-pixel-high cells. Each cell
 * decodes its picture from disk every time it is shown and uses the name as its content
 * description. The count comes from the paths alone, so file_names needs at least as many entries.
 */
package jad.couple.photo.frame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * One grid cell per saved picture, showing it scaled down.
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private String[] file_paths;
	private String[] file_names;

	public GridViewAdapter(Context context, String[] file_paths, String[] file_names) {
		this.context = context;
		this.file_paths = file_paths;
		this.file_names = file_names;
	}

	@Override
	public int getCount() {
		return file_paths.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the file path string, which a click handler can read back as the chosen
		// picture.
		return file_paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image_view = (ImageView) convertView;
		if (image_view == null) {
			image_view = new ImageView(context);
			image_view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 200));
			image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// A quarter of the width and height is enough for a cell
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inSampleSize 4, a 4000 by 3000 photo decodes at 1000 by 750, a sixteenth of the
		// pixels.
		options.inSampleSize = 4;
		image_view.setImageBitmap(BitmapFactory.decodeFile(file_paths[position], options));
		image_view.setContentDescription(file_names[position]);
		return image_view;
	}
}
