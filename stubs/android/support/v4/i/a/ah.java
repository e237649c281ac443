// Stand-in for the support library's AccessibilityRecordCompat: hands each call to an AccessibilityRecord.
package android.support.v4.i.a;

import android.view.accessibility.AccessibilityRecord;

public class ah {
	private final AccessibilityRecord x = new AccessibilityRecord();

	public static ah a() {
		return new ah();
	}

	public void a(boolean scrollable) {
		x.setScrollable(scrollable);
	}

	public void a(int count) {
		x.setItemCount(count);
	}

	public void b(int index) {
		x.setFromIndex(index);
	}

	public void c(int index) {
		x.setToIndex(index);
	}
}
