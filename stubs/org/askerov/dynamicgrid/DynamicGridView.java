// Stand-in for DynamicGridView: a GridView with an edit mode in which a tile picked by startEditMode(position) follows the finger, reordering the BaseDynamicGridAdapter, until it is dropped.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {
	// The drag listener, with the app's two additions isDirty() and onDragMove(x, y).
	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);

		boolean isDirty();

		void onDragMove(int x, int y);
	}

	// Told when a dragged tile is let go.
	public interface OnDropListener {
		void onActionDrop();
	}

	private boolean editMode;
	private int dragPosition = INVALID_POSITION;
	private OnDragListener dragListener;
	private OnDropListener dropListener;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDragListener(OnDragListener listener) {
		dragListener = listener;
	}

	public void setOnDropListener(OnDropListener listener) {
		dropListener = listener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void startEditMode(int position) {
		editMode = true;
		if (position == INVALID_POSITION) return;
		dragPosition = position;
		if (dragListener != null) dragListener.onDragStarted(position);
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) return super.dispatchTouchEvent(ev);
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragListener != null) dragListener.onDragMove(x, y);
			int target = pointToPosition(x, y);
			// This stub swaps items in the adapter as soon as the finger enters another cell, with
			// no floating image or animation, unlike the library, which drags a hover copy of the
			// tile.
			if (target != INVALID_POSITION && target != dragPosition && (dragListener == null || !dragListener.isDirty())) {
				((BaseDynamicGridAdapter) getAdapter()).move(dragPosition, target);
				if (dragListener != null) dragListener.onDragPositionsChanged(dragPosition, target);
				dragPosition = target;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) dropListener.onActionDrop();
		}
		return true;
	}
}
