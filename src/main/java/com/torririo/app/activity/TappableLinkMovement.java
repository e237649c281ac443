/*
 * Turns touches on a text view into link clicks, long presses and row taps. One shared instance
 * records where a press started, when it started and which long-press span was under it. A timer
 * built with the long-press timeout calls LinkTimeoutCallback, which reports the long press and
 * clears the same fields. ACTION_UP reports a click only if it comes quickly and near the start
 * point. Because the listener and position are shared, each text view's tag must hold its row
 * position as an Integer.
 */
package com.torririo.app.activity;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.torririo.app.util.DelayedAction;

public class TappableLinkMovement extends LinkMovementMethod {
	private static int clickTimeoutMs = 1000;
	private static int longPressTimeoutMs = 1200;
	/**
	 * The largest distance in pixels, on either axis, that a finger may move and still count as a
	 * tap.
	 */
	private static int touchSlop = 20;
	private static TappableLinkMovement instance = null;
	LinkTapListener listener = null;
	int position = -1;
	LongPressLinkSpan pressedSpan = null;
	Long pressTime = 0L;
	int downX = 0;
	int downY = 0;
	/**
	 * The timer's callback reads and resets this object's package-visible fields, which is why
	 * they are not private.
	 */
	private DelayedAction clickTimer = new DelayedAction(longPressTimeoutMs, new LinkTimeoutCallback(this));

	/**
	 * The lazily created singleton holds one listener at a time, so a later setListener replaces
	 * the earlier one for every text view.
	 */
	public static TappableLinkMovement getInstance() {
		if (instance==null) instance = new TappableLinkMovement();
		return instance;
	}

	private void reset() {
		this.clickTimer.cancel();
		this.pressedSpan = null;
		this.pressTime = 0L;
		this.downX = 0;
		this.downY = 0;
	}

	public void setListener(LinkTapListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		this.listener = null;
	}

	public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
		int relativeX, relativeY;
		int action = event.getAction();
		boolean retValue;

		relativeX = (int)event.getX();
		relativeY = (int)event.getY();
		// The tag must be an Integer; it is stored so that tap and long-press callbacks can report
		// the row.
		this.position = ((Integer)textView.getTag()).intValue();

		if (action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_UP) {
			// text coordinates are only used to find the touched span
			int textX = relativeX - textView.getTotalPaddingLeft();
			int textY = relativeY - textView.getTotalPaddingTop();
			textX += textView.getScrollX();
			textY += textView.getScrollY();

			Layout layout = textView.getLayout();
			int line = layout.getLineForVertical(textY);
			int offset = layout.getOffsetForHorizontal(line, textX);

			// Only the first span at the touched character offset is used. On ACTION_UP it is
			// looked up again, so the span under the release point is the one clicked.
			LongPressLinkSpan[] spans = spannable.getSpans(offset, offset, LongPressLinkSpan.class);
			if (spans.length==0) {
				this.pressedSpan = null;
			}
			else {
				this.pressedSpan = spans[0];
			}

			if (action==MotionEvent.ACTION_DOWN) {
				if (this.pressedSpan!=null) {
					Selection.setSelection(spannable, spannable.getSpanStart(this.pressedSpan), spannable.getSpanEnd(this.pressedSpan));
				}
				// Press time and start point are recorded and the long-press timer is restarted. A
				// timeout now counts as a long press unless the press ends or moves first.
				this.pressTime = System.currentTimeMillis();
				this.downX = relativeX;
				this.downY = relativeY;
				this.clickTimer.restart();
			}
			else if (action==MotionEvent.ACTION_UP) {
				int distanceX = Math.abs(relativeX-this.downX);
				int distanceY = Math.abs(relativeY-this.downY);

				// For example, a press at (100, 50) released at (110, 55) after 300 ms moves 10
				// and 5 pixels and takes less than 1000 ms, so it clicks. After a long press,
				// pressTime is zero and no click follows.
				if (System.currentTimeMillis()-this.pressTime<clickTimeoutMs && distanceX<touchSlop && distanceY<touchSlop) {
					if (this.pressedSpan!=null) {
						this.pressedSpan.onClick(textView);
					}
					else if (this.listener!=null) {
						this.listener.onTap(this.position);
					}
				}
				// Resetting cancels the pending timer, so a finished tap cannot also fire a long
				// press.
				this.reset();
			}

			retValue = true;
		}
		else {
			int distanceX, distanceY;
			distanceX = Math.abs(relativeX-this.downX);
			distanceY = Math.abs(relativeY-this.downY);
			// A cancel resets at once; other actions reset only after moving past touchSlop.
			if (action==MotionEvent.ACTION_CANCEL || distanceX>touchSlop || distanceY>touchSlop) this.reset();

			// Other actions, such as moves, are passed on to the base link movement after the slop
			// check.
			retValue = super.onTouchEvent(textView, spannable, event);
		}

		return retValue;
	}
}
