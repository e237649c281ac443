// Stand-in for DragSortListView: a ListView whose rows are dragged (from a view tagged "drag_handle", or after a long press) and dropped; the drop is reported to its DropListener.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DragSortListView extends ListView {
	// Told the row moved from `from` to `to` (to counts after removal).
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int from = INVALID_POSITION, to, downY;
	private View dragged;
	private final Runnable longPress = this::startDrag;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	private void startDrag() {
		dragged = getChildAt(from - getFirstVisiblePosition());
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	private boolean onHandle(int x, int y) {
		View row = getChildAt(from - getFirstVisiblePosition());
		// The real list finds the handle by an id attribute, not by this tag.
		View handle = row == null ? null : row.findViewWithTag("drag_handle");
		if (handle == null) return false;
		Rect r = new Rect();
		handle.getDrawingRect(r);
		offsetDescendantRectToMyCoords(handle, r);
		return r.contains(x, y);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			from = to = pointToPosition(x, y);
			downY = y;
			if (from != INVALID_POSITION) {
				if (onHandle(x, y)) {
					dragged = getChildAt(from - getFirstVisiblePosition());
					return true;
				}
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				int p = pointToPosition(x, y);
				if (p != INVALID_POSITION) to = p;
				// The row itself moves; the real list floats a copy and shifts the other rows.
				dragged.setTranslationY(y - downY);
				return true;
			}
			if (Math.abs(y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) removeCallbacks(longPress);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (dragged != null) {
				dragged.setTranslationY(0);
				dragged = null;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) dropListener.drop(from, to);
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
