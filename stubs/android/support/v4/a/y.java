// Stand-in for the support library's FragmentManager: holds the activity's framework FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

public class y {
	final FragmentManager x;

	public y(FragmentManager x) {
		this.x = x;
	}
}
