// Stand-in for the support library's ActionBar: hands each call to the activity's framework ActionBar.
package android.support.v7.app;

import android.app.Activity;

/**
 * Concrete here, unlike the support library's ActionBar, which is abstract.
 */
public class ActionBar {
	private final Activity activity;
	private final android.app.ActionBar bar;

	ActionBar(Activity activity) {
		this.activity = activity;
		bar = activity.getActionBar();
	}

	public void setTitle(int title) {
		bar.setTitle(title);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
		bar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	public void setSubtitle(int subtitle) {
		bar.setSubtitle(subtitle);
	}

	public void setSubtitle(CharSequence subtitle) {
		bar.setSubtitle(subtitle);
	}

	public CharSequence getTitle() {
		return bar.getTitle();
	}

	public void invalidateOptionsMenu() {
		activity.invalidateOptionsMenu();
	}
}
