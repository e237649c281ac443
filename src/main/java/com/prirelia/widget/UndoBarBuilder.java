package com.prirelia.widget;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Builds a {@link UndoBar undo bar}.
 */
public class UndoBarBuilder implements Parcelable {

    public static final Creator<UndoBarBuilder> CREATOR = new UndoBarBuilderCreator();
    public boolean manualDismiss;
    UndoCallback callback;
    private Activity activity;
    private UndoBarStyle style;
    private CharSequence message;
    private long duration;
    private Parcelable token;
    private int groupId = -1;
    private boolean autoHide = true;
    private boolean dismissed = false;

    /**
     * Retrieves a new {@link UndoBarBuilder}.
     *
     * @param activity the {@link Activity activity} in which
     *                 to show the undo bar.
     */
    public UndoBarBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the same seven fields, in the same order, that writeToParcel writes. Activity,
     * callback and manualDismiss are not in the parcel, so they keep their Java defaults.
     */
    @SuppressWarnings("unchecked")
    UndoBarBuilder(Parcel in) {
        this.style = in.readParcelable(UndoBarStyle.class.getClassLoader());
        this.message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.duration = in.readLong();
        this.token = in.readParcelable(UndoBarBuilder.class.getClassLoader());
        this.groupId = in.readInt();
        this.autoHide = in.readByte() != 0;
        this.dismissed = in.readByte() != 0;
    }

    /**
     * Restores every per-message field to its starting value so the next chained message does not
     * inherit this one's style, text, token or duration. Activity and callback are kept.
     */
    private void reset() {
        style = null;
        message = null;
        duration = 0;
        token = null;
        groupId = -1;
        autoHide = true;
        dismissed = false;
        manualDismiss = false;
    }

    /**
     * Uses the settings set in the builder.
     *
     * @return the {@link UndoBar undo bar} generated.
     */
    public UndoBar show() {
        // The argument is negated before it is stored, so this overload creates messages with
        // manualDismiss false.
        return this.show(true);
    }

    /**
     * Uses the settings set in the builder.
     *
     * @return the {@link UndoBar undo bar} generated.
     */
    public UndoBar show(boolean manualDismiss) {
        UndoBar undoBar;
        // With no callback and no chosen style, the default style is used. With a callback but no
        // style, the alternate style is used.
        if (this.callback == null && this.style == null) {
            this.style = UndoBar.DEFAULT_STYLE;
        }
        if (this.style == null) {
            this.style = UndoBar.ALTERNATE_STYLE;
        }

        // A null message becomes an empty string, so a message passed to the bar is never null.
        if (this.message == null) {
            this.message = "";
        }

        // A positive builder duration goes into a copy of the style, so other holders of the
        // same instance keep theirs. Zero or negative keeps the style's own duration.
        if (this.duration > 0) {
            UndoBarStyle shared = this.style;
            this.style = new UndoBarStyle(shared.iconRes, shared.titleRes, this.duration);
            this.style.bgRes = shared.bgRes;
            this.style.inAnimation = shared.inAnimation;
            this.style.outAnimation = shared.outAnimation;
        }
        // Stored inverted: show(false) gives manualDismiss true, and show(true) gives false.
        this.manualDismiss = !manualDismiss;
        UndoBar undoBar1 = UndoBar.getOrCreate(this.activity, this);
        UndoMessage undoMessage = new UndoMessage(this.style, this.message, this.duration, this.token, this.groupId,
                this.autoHide, this.dismissed, this.manualDismiss);

        // While the bar is animating, the message is queued instead of replacing the one on
        // screen.
        if (undoBar1.animating) {
            undoBar1.queueMessage(undoMessage);
        } else {
            undoBar1.showMessage(undoMessage);
        }
        undoBar = undoBar1;
        // Reset only after the UndoMessage has copied the current fields.
        this.reset();
        return undoBar;
    }

    /**
     * Public interface for <code>{@link android.content.res.Resources#getText(int)
     * getText}</code>. The message for the undo bar.
     *
     * @param textResId the {@link android.content.res.Resources#getText(int) resource identifier}
     *                  of the selected string, see
     *                  <code>{@link android.content.res.Resources#getText(int) getText}</code>.
     * @return the {@link UndoBarBuilder} used to build the undo bar;
     * allows for chainable calls.
     * @see #setMessage(CharSequence)
     */
    public UndoBarBuilder setMessage(int textResId) {
        this.message = this.activity.getText(textResId);
        return this;
    }

    /**
     * A parcelable token to be returned to the {@link UndoCallback undo callback}.
     * You do not have to use this if you want to access some other part of your program
     * in the undo callback's onUndo(Parcelable).
     *
     * @param token a {@link Parcelable parcelable} item of your choice, or not.
     * @return the {@link UndoBarBuilder} used to build the undo bar;
     * allows for chainable calls.
     */
    public UndoBarBuilder setToken(Parcelable token) {
        this.token = token;
        return this;
    }

    /**
     * The {@link UndoCallback undo callback} is invoked when an {@link UndoBar undo bar}
     * is undone.
     *
     * @param callback the undo callback for the undo bar.
     * @return the {@link UndoBarBuilder} used to build the undo bar;
     * allows for chainable calls.
     * @see UndoCallback
     */
    public UndoBarBuilder setCallback(UndoCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The {@link UndoBarStyle style} to use on this particular undo bar.
     *
     * @param style the {@link UndoBarStyle style} of the undo bar.
     * @return the {@link UndoBarBuilder} used to build the undo bar;
     * allows for chainable calls.
     * @see UndoBarStyle
     * @see #setMessage(CharSequence) setMessage(CharSequence)
     */
    public UndoBarBuilder setStyle(UndoBarStyle style) {
        this.style = style;
        return this;
    }

    /**
     * The message for the {@link UndoBar undo bar}.
     *
     * @param message the message of the undo bar.
     * @return the {@link UndoBarBuilder} used to build the undo bar;
     * allows for chainable calls.
     * @see #setMessage(int) setMessage(int)
     */
    public UndoBarBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Dismiss all the messages in the queue
     */
    public void dismissAll() {
        UndoBar.dismissAll(this.activity);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in the same order as the Parcel constructor. Callback, activity and manualDismiss
     * are not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.style, 0);
        TextUtils.writeToParcel(this.message, parcel, flags);
        parcel.writeLong(this.duration);
        parcel.writeParcelable(this.token, 0);
        parcel.writeInt(this.groupId);
        parcel.writeByte(this.autoHide ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.dismissed ? (byte) 1 : (byte) 0);
    }
}
