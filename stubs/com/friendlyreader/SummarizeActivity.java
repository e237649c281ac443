// Stand-in for FriendlyReader's summarize activity: it summarizes the EXTRA_TEXT it is started with
// and returns the answer as its result.
package com.friendlyreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SummarizeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, Summarizer.summarize(getIntent().getStringExtra(Intent.EXTRA_TEXT)));
		finish();
	}
}
