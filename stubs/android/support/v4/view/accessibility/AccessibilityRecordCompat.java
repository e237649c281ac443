// Stand-in for the support library's AccessibilityRecordCompat: hands each call to an AccessibilityRecord.
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
	private final AccessibilityRecord x = new AccessibilityRecord();

	public static AccessibilityRecordCompat obtain() {
		return new AccessibilityRecordCompat();
	}

	public void setScrollable(boolean scrollable) {
		x.setScrollable(scrollable);
	}

	public void setItemCount(int count) {
		x.setItemCount(count);
	}

	public void setFromIndex(int index) {
		x.setFromIndex(index);
	}

	public void setToIndex(int index) {
		x.setToIndex(index);
	}
}
