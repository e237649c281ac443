// Stand-in for the support library's AccessibilityRecordCompat: hands each call to an AccessibilityRecord.
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
	private final AccessibilityRecord framework = new AccessibilityRecord();

	/**
	 * A new record, not one taken from the AccessibilityRecord.obtain pool as in the real class.
	 */
	public static AccessibilityRecordCompat obtain() {
		return new AccessibilityRecordCompat();
	}

	public void setScrollable(boolean scrollable) {
		framework.setScrollable(scrollable);
	}

	public void setItemCount(int count) {
		framework.setItemCount(count);
	}

	public void setFromIndex(int index) {
		framework.setFromIndex(index);
	}

	public void setToIndex(int index) {
		framework.setToIndex(index);
	}
}
