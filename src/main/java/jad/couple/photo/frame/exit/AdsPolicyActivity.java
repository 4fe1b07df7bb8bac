/*
 * Fills the shared policy layout's text view with the ads policy string; the screen is the same as
 * the privacy policy apart from the text.
 */
package jad.couple.photo.frame.exit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import jad.couple.photo.frame.R;

/**
 * Shows the policy of the ads and the "more apps" banners.
 */
public class AdsPolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
		((TextView) findViewById(R.id.txt_policy)).setText(R.string.ads_policy_text);
	}
}
