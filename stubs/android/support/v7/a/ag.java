// Stand-in for the support library's AppCompatActivity: an Activity whose own Toolbar is its action bar.
package android.support.v7.a;

import android.app.Activity;

public class ag extends Activity {
	public void a(android.support.v7.widget.Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public a g() {
		return getActionBar() == null ? null : new a(this);
	}

	public android.support.v4.a.y f() {
		return new android.support.v4.a.y(getFragmentManager());
	}
}
