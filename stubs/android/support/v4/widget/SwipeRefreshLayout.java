// Stand-in for the support library's SwipeRefreshLayout: a pull down on its child, when at its top, calls the refresh listener.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final ProgressBar spinner;
	private final GradientDrawable circle = new GradientDrawable();
	private final int slop;
	private OnRefreshListener listener;
	private boolean refreshing, pulling;
	private float startY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		spinner = new ProgressBar(context);
		spinner.setVisibility(GONE);
		spinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		circle.setShape(GradientDrawable.OVAL);
		spinner.setBackground(circle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(spinner);
	}

	public void setProgressViewOffset(boolean scale, int start, int end) {
		((LayoutParams) spinner.getLayoutParams()).topMargin = end;
		spinner.requestLayout();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		spinner.setVisibility(refreshing ? VISIBLE : GONE);
	}

	public void setProgressBackgroundColorSchemeColor(int color) {
		circle.setColor(color);
	}

	public void setColorSchemeColors(int... colors) {
		// Only the first color is used; the real view cycles through all of them.
		spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
	}

	private boolean pull(MotionEvent ev) {
		float dy = ev.getY() - startY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			pulling |= isEnabled() && !refreshing && dy > slop && !getChildAt(0).canScrollVertically(-1);
			break;
		case MotionEvent.ACTION_UP:
			if (pulling && dy > 8 * slop) {
				setRefreshing(true);
				if (listener != null) listener.onRefresh();
			}
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
		}
		return pulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		pull(ev);
		return true;
	}
}
