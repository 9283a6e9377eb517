/*
 * Shows a NoticeDialogFragment carrying the intent's "msg" extra.
 */
package com.ralrolor.hound;

import android.app.Activity;
import android.os.Bundle;

public class NoticeDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation, the fragment manager restores the existing fragment, so adding another
		// here would show two dialogs.
		if (savedInstanceState == null) {
			new NoticeDialogFragment(getIntent().getStringExtra("msg")).show(getFragmentManager(), "notice");
		}
	}
}
