// Stand-in for DynamicGridView: a GridView with an edit mode in which a tile picked by a(position) follows the finger, reordering the b adapter, until it is dropped.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {
	private boolean editMode;
	private int dragPosition = INVALID_POSITION;
	private q dragListener;
	private r dropListener;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDragListener(q listener) {
		dragListener = listener;
	}

	public void setOnDropListener(r listener) {
		dropListener = listener;
	}

	public boolean a() {
		return editMode;
	}

	public void a(int position) {
		editMode = true;
		if (position == INVALID_POSITION) return;
		dragPosition = position;
		if (dragListener != null) dragListener.a(position);
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	public void b() {
		invalidateViews();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) return super.dispatchTouchEvent(ev);
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragListener != null) dragListener.b(x, y);
			int target = pointToPosition(x, y);
			if (target != INVALID_POSITION && target != dragPosition && (dragListener == null || !dragListener.a())) {
				((b) getAdapter()).move(dragPosition, target);
				if (dragListener != null) dragListener.a(dragPosition, target);
				dragPosition = target;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) dropListener.a();
		}
		return true;
	}
}
