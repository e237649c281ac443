// Stand-in for the support library's AccessibilityNodeInfoCompat: hands each call to an AccessibilityNodeInfo.
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
	public final AccessibilityNodeInfo x;

	public AccessibilityNodeInfoCompat(AccessibilityNodeInfo x) {
		this.x = x;
	}

	public void setClassName(CharSequence className) {
		x.setClassName(className);
	}

	public void setScrollable(boolean scrollable) {
		x.setScrollable(scrollable);
	}

	public void addAction(int action) {
		x.addAction(action);
	}
}
