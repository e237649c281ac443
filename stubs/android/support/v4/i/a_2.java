// Stand-in for the support library's AccessibilityDelegateCompat: a View.AccessibilityDelegate under the names the code overrides.
package android.support.v4.i;

import android.os.Bundle;
import android.support.v4.i.a.f;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class a_2 extends View.AccessibilityDelegate {
	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		a(host, new f(info));
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		return a(host, action, args);
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		d(host, event);
	}

	public void a(View host, f info) {
		super.onInitializeAccessibilityNodeInfo(host, info.x);
	}

	public boolean a(View host, int action, Bundle args) {
		return super.performAccessibilityAction(host, action, args);
	}

	public void d(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
	}
}
