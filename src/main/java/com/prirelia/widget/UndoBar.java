/*
 * Lays one bar view over an activity's content view and shows undo messages in it one at a time.
 * getOrCreate finds the existing bar through the tag on its view, rebuilds it when the TTS flag
 * has changed, and hands it the builder's callback. showMessage fills the text, button and
 * background from the message's style and schedules the auto-hide. hide cancels that, then either
 * starts the out animation with a listener holding the head of the queue, or resets state at once.
 * Messages that arrive during the out animation wait in a FIFO queue.
 */
package com.prirelia.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * The bar itself: laid over an activity's content, it shows one {@link UndoMessage} at a time
 * with an undo button, and hides after the style's duration.
 */
public class UndoBar {

    public static final UndoBarStyle DEFAULT_STYLE = new UndoBarStyle(0, 0);
    public static final UndoBarStyle ALTERNATE_STYLE = new UndoBarStyle(DrawableIds.ic_undobar_undo, StringIds.undo);
    /**
     * True while text-to-speech plays; bars created then take the TTS style set.
     */
    public static boolean ttsActive;

    UndoMessage currentMessage;
    boolean animating;
    boolean undoEnabled;
    UndoCallback callback;
    UndoOperation undoOperation;
    /**
     * Captured from ttsActive when the bar is built, because the theme was picked from it;
     * getOrCreate compares the two and replaces the bar when they differ.
     */
    private final boolean tts = ttsActive;
    private final View root;
    private final View bar;
    private final TextView message;
    private final TextView button;
    private final View divider;
    private final int inAnimId;
    private final int outAnimId;
    /**
     * Posted on the bar view with the style's duration; showMessage and hide remove it first, so
     * at most one hide is ever pending.
     */
    private final Runnable hideRunnable = new HideBarRunnable(this);
    private final LinkedList<UndoMessage> queue = new LinkedList<>();
    private Animation outAnimation;
    private HideAnimationListener hideListener;

    private UndoBar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int theme = tts ? StyleIds.UndoBarDefaultStyle_AmNews_TTS : StyleIds.UndoBarDefaultStyle;
        Context context = new ContextThemeWrapper(activity, theme);
        root = LayoutInflater.from(context).inflate(LayoutIds.undobar, content, false);
        bar = root.findViewById(ViewIds._undobar);
        message = (TextView) root.findViewById(ViewIds.undobar_message);
        button = (TextView) root.findViewById(ViewIds.undobar_button);
        divider = root.findViewById(ViewIds.undobar_divider);
        // find reads this tag to get the instance back; a bar view without it would yield null.
        bar.setTag(this);
        bar.setVisibility(View.GONE);
        button.setOnClickListener(new UndoClickListener(this));
        inAnimId = animId(context, AttrIds.ub_inAnimation, AnimIds.undobar_classic_in_anim);
        outAnimId = animId(context, AttrIds.ub_outAnimation, AnimIds.undobar_classic_out_anim);
        content.addView(root);
    }

    private static int animId(Context context, int attrId, int defaultId) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attrId, value, true) ? value.resourceId : defaultId;
    }

    private static UndoBar find(Activity activity) {
        View view = activity.findViewById(ViewIds._undobar);
        return view == null ? null : (UndoBar) view.getTag();
    }

    static UndoBar getOrCreate(Activity activity, UndoBarBuilder builder) {
        UndoBar undoBar = find(activity);
        // Example: a bar built while ttsActive was false is found after TTS starts; its root is
        // detached from its parent, and a new bar with the TTS theme replaces it.
        if (undoBar != null && undoBar.tts != ttsActive) {
            ((ViewGroup) undoBar.root.getParent()).removeView(undoBar.root);
            undoBar = null;
        }
        if (undoBar == null) {
            undoBar = new UndoBar(activity);
        }
        undoBar.callback = builder.callback;
        return undoBar;
    }

    static void dismissAll(Activity activity) {
        UndoBar undoBar = find(activity);
        if (undoBar != null) {
            // The queue is emptied first so no waiting message appears after the dismissal;
            // hide(false) then clears currentMessage without animating.
            undoBar.queue.clear();
            undoBar.hide(false);
        }
    }

    private Animation animation(Animation styled, int animId) {
        return styled != null ? styled : AnimationUtils.loadAnimation(bar.getContext(), animId);
    }

    void showMessage(UndoMessage undoMessage) {
        // Removing it keeps a queued message from showing twice, and the previous message's hide
        // timer is cancelled so it cannot hide this one.
        queue.remove(undoMessage);
        bar.removeCallbacks(hideRunnable);
        currentMessage = undoMessage;
        undoOperation = new UndoOperation(undoMessage.token, true);
        undoEnabled = true;
        UndoBarStyle style = undoMessage.style;
        message.setText(undoMessage.message);
        // Title ids of 0 or less clear the text; negative icon ids become 0, which sets no
        // drawable.
        button.setText(style.titleRes > 0 ? button.getContext().getText(style.titleRes) : null);
        button.setCompoundDrawablesWithIntrinsicBounds(Math.max(style.iconRes, 0), 0, 0, 0);
        int buttonVisibility = style.titleRes > 0 || style.iconRes > 0 ? View.VISIBLE : View.GONE;
        button.setVisibility(buttonVisibility);
        divider.setVisibility(buttonVisibility);
        // With no bgRes above 0 the bar keeps its current background, which may be one set by an
        // earlier message.
        if (style.bgRes > 0) {
            bar.setBackgroundResource(style.bgRes);
        }
        bar.setVisibility(View.VISIBLE);
        bar.startAnimation(animation(style.inAnimation, inAnimId));
        if (undoMessage.autoHide && !undoMessage.manualDismiss) {
            bar.postDelayed(hideRunnable, style.duration);
        }
    }

    /**
     * Called only while a hide animation runs; the first queued message follows it.
     */
    void queueMessage(UndoMessage undoMessage) {
        queue.add(undoMessage);
        // If the running hide listener was made when the queue was empty, it is replaced by one
        // holding the new head, so this message follows the animation; otherwise the message waits
        // its turn.
        if (animating && hideListener.message == null) {
            hideListener = new HideAnimationListener(this, queue.peek());
            outAnimation.setAnimationListener(hideListener);
        }
    }

    void hide(boolean animate) {
        bar.removeCallbacks(hideRunnable);
        undoEnabled = false;
        // The previous out animation's listener is detached before the animation is cleared, so
        // only the listener created here reacts to this hide.
        if (outAnimation != null) {
            outAnimation.setAnimationListener(null);
        }
        bar.clearAnimation();
        if (animate) {
            animating = true;
            // Precondition: a message is being shown, because its style supplies the out
            // animation.
            outAnimation = animation(currentMessage.style.outAnimation, outAnimId);
            hideListener = new HideAnimationListener(this, queue.peek());
            outAnimation.setAnimationListener(hideListener);
            bar.startAnimation(outAnimation);
        } else {
            currentMessage = null;
            animating = false;
        }
        bar.setVisibility(View.GONE);
    }

    /**
     * The token handed to the callback on undo, and whether the bar animates out afterwards.
     */
    static class UndoOperation {
        final Parcelable parcelable;
        final boolean animate;

        UndoOperation(Parcelable parcelable, boolean animate) {
            this.parcelable = parcelable;
            this.animate = animate;
        }
    }
}
