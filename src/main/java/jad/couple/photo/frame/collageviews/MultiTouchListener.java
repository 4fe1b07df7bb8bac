/*
 * Turns the touch stream on a view into changes of its translation, scale and rotation. Each event
 * is reduced to one point, plus a distance and an angle when two fingers are down. These are kept
 * and compared with the next event, and only the difference between two events with the same
 * finger count is applied. Fingers beyond the second are ignored.
 */
package jad.couple.photo.frame.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves its view with one finger; scales and turns it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {

	// Last touch point (the middle of two fingers) and the distance and angle between two fingers
	private float last_x, last_y, last_distance, last_angle;
	private int last_pointer_count;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// At most two pointers are read, so a third finger changes nothing.
		int pointer_count = Math.min(event.getPointerCount(), 2);
		// Touch points come in the view's own moved, scaled and turned coordinates: map them to
		// the parent's
		float[] points = new float[pointer_count * 2];
		for (int i = 0; i < pointer_count; i++) {
			points[i * 2] = event.getX(i);
			points[i * 2 + 1] = event.getY(i);
		}
		// Without this mapping the points would move with the view while it is dragged, and each
		// step would be measured from a shifting origin.
		view.getMatrix().mapPoints(points);

		float x = points[0], y = points[1], distance = 0, angle = 0;
		if (pointer_count == 2) {
			x = (points[0] + points[2]) / 2;
			y = (points[1] + points[3]) / 2;
			distance = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
			angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
		}

		// A finger put down or lifted only starts a new step
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointer_count == last_pointer_count) {
			// Example: a down at 10,10 then a move to 40,30 adds 30 to translationX and 20 to
			// translationY.
			view.setTranslationX(view.getTranslationX() + x - last_x);
			view.setTranslationY(view.getTranslationY() + y - last_y);
			// last_distance is 0 after a one-finger step, which also keeps the division from
			// running on zero. Example: fingers 40 apart that move to 80 apart double the scale,
			// and an angle going from 0 to 90 degrees adds 90 to the rotation.
			if (pointer_count == 2 && last_distance > 0) {
				float scale = view.getScaleX() * distance / last_distance;
				view.setScaleX(scale);
				view.setScaleY(scale);
				view.setRotation(view.getRotation() + angle - last_angle);
			}
		}
		last_x = x;
		last_y = y;
		last_distance = distance;
		last_angle = angle;
		last_pointer_count = pointer_count;
		return true;
	}
}
