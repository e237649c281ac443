// Stand-in for the support library's AccessibilityNodeInfoCompat: hands each call to an AccessibilityNodeInfo.
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
	/**
	 * Public here, unlike the support library, which keeps its wrapped node private.
	 */
	public final AccessibilityNodeInfo framework;

	public AccessibilityNodeInfoCompat(AccessibilityNodeInfo framework) {
		this.framework = framework;
	}

	public void setClassName(CharSequence className) {
		framework.setClassName(className);
	}

	public void setScrollable(boolean scrollable) {
		framework.setScrollable(scrollable);
	}

	public void addAction(int action) {
		framework.addAction(action);
	}
}
