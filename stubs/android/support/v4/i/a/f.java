// Stand-in for the support library's AccessibilityNodeInfoCompat: hands each call to an AccessibilityNodeInfo.
package android.support.v4.i.a;

import android.view.accessibility.AccessibilityNodeInfo;

public class f {
	public final AccessibilityNodeInfo x;

	public f(AccessibilityNodeInfo x) {
		this.x = x;
	}

	public void b(CharSequence className) {
		x.setClassName(className);
	}

	public void i(boolean scrollable) {
		x.setScrollable(scrollable);
	}

	public void a(int action) {
		x.addAction(action);
	}
}
