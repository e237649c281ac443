// Stand-in for the support library's ActionBar: hands each call to the activity's framework ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;

public class a {
	private final Activity activity;
	private final ActionBar bar;

	a(Activity activity) {
		this.activity = activity;
		bar = activity.getActionBar();
	}

	public void a(int title) {
		bar.setTitle(title);
	}

	public void a(CharSequence title) {
		bar.setTitle(title);
	}

	public void a(boolean homeAsUp) {
		bar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	public void b(int subtitle) {
		bar.setSubtitle(subtitle);
	}

	public void b(CharSequence subtitle) {
		bar.setSubtitle(subtitle);
	}

	public CharSequence a() {
		return bar.getTitle();
	}

	public void d() {
		activity.invalidateOptionsMenu();
	}
}
