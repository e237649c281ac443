// Stand-in for DragSortListView's DropListener: told the row moved from `from` to `to` (to counts after removal).
package com.mobeta.android.dslv;

public interface o {
	void a_(int from, int to);
}
