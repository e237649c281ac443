/*
 * Floating text-size slider that reports each new size at once through ZoomChangeCallback and
 * closes itself after 3.5 seconds without slider activity. TextSizeSeekListener stamps
 * lastInteraction, and AutoDismissTask compares that stamp with the clock to either reschedule or
 * dismiss. The dismissed flag tells a pending task that the dialog is already closed. Cancelling
 * and auto-dismiss both end in dismiss, which calls onDismissed.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.settings.Settings;
import com.torririo.app.util.DateLabels;

import java.util.Date;

public class TextSizeDialog extends ActiveDialog implements DialogInterface.OnCancelListener {

    boolean dismissed;
    Date lastInteraction;
    ZoomChangeCallback listener;

    public TextSizeDialog(Context context, ZoomChangeCallback listener) {
        super();
        lastInteraction = DateLabels.now();
        // Stays true until show, so a stray task does nothing before then.
        dismissed = true;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dlg_textsize_slider, null);

        this.listener = listener;

        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.textsizeSeekBar);
        seekBar.setMax(100);
        final Settings settings = new Settings(context);
        float textSize = settings.getTextSize();
        // first level whose font size reaches the current text size
        int level = 0;
        // Picks the first of the 101 slider levels whose font size reaches the saved size; if none
        // does, the loop ends at 101 and the level is held at 100.
        while (level <= 100) {
            if (Global.toFontSize(level) >= textSize) {
                break;
            }
            level++;
        }
        if (level > 100) {
            level = 100;
        }
        seekBar.setProgress(level);
        // Attached after setProgress so placing the starting position does not report a size
        // change.
        seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
        this.dialog = new AlertDialog.Builder(context)
            .setView(view)
            .create();
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content behind is not dimmed, and a touch outside cancels the dialog.
        this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnCancelListener(this);
    }

    final void scheduleAutoDismiss() {
        // The Handler posts to the looper of the calling thread, so this must run on a thread that
        // has a Looper, such as the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new AutoDismissTask(this), 3500L);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
        listener.onDismissed();
    }

    @Override
    public void show() {
        super.show();
        scheduleAutoDismiss();
        lastInteraction = DateLabels.now();
        dismissed = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }

}
