// Stand-in for the support library's DrawerLayout: its child with a start or end layout_gravity is a drawer shown over the content.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;
	private int lockMode;
	private Drawable shadow;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (drawer() != null) drawer().setVisibility(GONE);
	}

	private View drawer() {
		for (int k = 0; k < getChildCount(); k++) {
			int gravity = ((LayoutParams) getChildAt(k).getLayoutParams()).gravity;
			int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			if (gravity != -1 && (h == Gravity.LEFT || h == Gravity.RIGHT)) return getChildAt(k);
		}
		return null;
	}

	private void show(View drawer, boolean open) {
		if (drawer == null || (drawer.getVisibility() == VISIBLE) == open) return;
		// The drawer is shown or hidden at once, with no slide, and no edge swipe opens it, unlike
		// the real layout.
		drawer.setVisibility(open ? VISIBLE : GONE);
		if (listener == null) return;
		if (open) listener.onDrawerOpened(drawer);
		else listener.onDrawerClosed(drawer);
	}

	public boolean isDrawerOpen() {
		return drawer() != null && drawer().getVisibility() == VISIBLE;
	}

	public void openDrawer() {
		// Locked closed blocks this call too, while the real layout lets code open a locked
		// drawer.
		if (lockMode != LOCK_MODE_LOCKED_CLOSED) show(drawer(), true);
	}

	public void closeDrawer(View drawer) {
		show(drawer, false);
	}

	public void closeDrawers() {
		show(drawer(), false);
	}

	public void setDrawerShadow(int shadowRes, int gravity) {
		// The gravity is ignored; the real layout keeps a shadow for each side.
		shadow = getContext().getDrawable(shadowRes);
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public void setDrawerLockMode(int mode) {
		lockMode = mode;
		if (mode == LOCK_MODE_LOCKED_CLOSED) closeDrawers();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View d = drawer();
		if (!isDrawerOpen() || ev.getActionMasked() != MotionEvent.ACTION_DOWN || (ev.getX() >= d.getLeft() && ev.getX() < d.getRight())) return super.onInterceptTouchEvent(ev);
		closeDrawers();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow == null || !isDrawerOpen()) return;
		View d = drawer();
		int w = shadow.getIntrinsicWidth(), x = d.getLeft() == 0 ? d.getRight() : d.getLeft() - w;
		shadow.setBounds(x, d.getTop(), x + w, d.getBottom());
		shadow.draw(canvas);
	}
}
