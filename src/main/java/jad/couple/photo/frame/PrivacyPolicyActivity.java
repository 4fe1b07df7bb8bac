/*
 * Fills the shared policy layout's text view with the privacy policy string; AdsPolicyActivity
 * uses the same layout with its own text.
 */
package jad.couple.photo.frame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
		((TextView) findViewById(R.id.txt_policy)).setText(R.string.privacy_policy_text);
	}
}
