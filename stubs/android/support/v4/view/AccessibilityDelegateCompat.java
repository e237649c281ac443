// Stand-in for the support library's AccessibilityDelegateCompat: a View.AccessibilityDelegate that hands the node info on wrapped.
package android.support.v4.view;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Unlike the real class, this is itself a View.AccessibilityDelegate.
 */
public class AccessibilityDelegateCompat extends View.AccessibilityDelegate {
	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(info));
	}

	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info.framework);
	}
}
