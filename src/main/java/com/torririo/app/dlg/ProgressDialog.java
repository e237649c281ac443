/*
 * Settings dialog for how articles are tracked. Checkboxes toggle the star and history features,
 * and two clickable rows show the current mark-read timing and unread prioritization. Listener
 * objects are handed this instance, and the constructor ends by filling every view from the stored
 * Settings. selectArticleType enables a feature at once. It disables one at once only when no
 * stored articles of that kind exist, and otherwise opens a confirmation dialog that dismiss also
 * closes.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.ListKind;
import com.torririo.app.settings.HistoryMode;
import com.torririo.app.settings.ReadTiming;
import com.torririo.app.settings.Settings;

public class ProgressDialog extends ActiveDialog {

    private CheckBox starsCheckbox;

    private CheckBox historyCheckbox;

    private ViewGroup markReadGroup;

    private ViewGroup prioritizationGroup;

    private View view;

    Context context;

    /**
     * The field is static, so the last chosen type is shared by every instance and read later by
     * setTypeEnabled.
     */
    static ListKind articleType;

    ActiveDialog confirmDialog;

    public ProgressDialog(Context context) {

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dlg_settings_article_handling, null);

        starsCheckbox = (CheckBox) view.findViewById(R.id.starsCheckbox);
        historyCheckbox = (CheckBox) view.findViewById(R.id.historyCheckbox);
        markReadGroup = (ViewGroup) view.findViewById(R.id.markArticleReadGroup);
        prioritizationGroup = (ViewGroup) view.findViewById(R.id.prioritizationGroup);

        starsCheckbox.setOnCheckedChangeListener(new StarToggleListener(this));

        historyCheckbox.setOnCheckedChangeListener(new HistoryToggleListener(this));

        markReadGroup.setOnClickListener(new MarkReadClickListener(this));

        prioritizationGroup.setOnClickListener(new PrioritizeClickListener(this));

        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setIcon(R.drawable.ic_action_star)
                .setTitle(R.string.usersettings_article_handling)
                .setNeutralButton(R.string.close, null)
                .create();

        updateViews();
    }

    /**
     * Enabling needs no check, while disabling first counts stored articles of the type across
     * both history modes.
     */
    final void selectArticleType(ListKind type, boolean enable) {

        articleType = type;

        if (enable) {
            setTypeEnabled(true);
            updateViews();
        } else {

            ReaderDatabase db = ReaderDatabase.openReadable(context);

            int count = 0;
            if (db != null) {
                count = db.countArticles(type, HistoryMode.BOTH);

                ReaderDatabase.release(db);
            }

            // A count of zero, or a database that failed to open, disables the type immediately.
            if (count <= 0) {
                setTypeEnabled(false);
                updateViews();
            } else {

                int title;
                int msg;

                // Any type other than STAR gets the history title and message.
                if (articleType == ListKind.STAR) {
                    title = R.string.starred;
                    msg = R.string.usersettings_stars_delete_all;
                } else {
                    title = R.string.history;
                    msg = R.string.usersettings_history_delete_all;
                }

                // The confirmation dialog is kept so that dismiss can close it along with this
                // one.
                confirmDialog = new AddStarsDialog(context, title, msg, new ConfirmActionListener(this));
                confirmDialog.show();
            }
        }
    }

    final void setTypeEnabled(boolean enabled) {

        Settings settings = new Settings(context);

        // Types other than STAR and HISTORY are ignored, so nothing is stored for them.
        if (articleType == ListKind.STAR) {
            settings.setStarsEnabled(enabled);
        } else if (articleType == ListKind.HISTORY) {
            settings.setHistoryEnabled(enabled);
        }
    }

    final void updateViews() {

        Settings settings = new Settings(context);

        starsCheckbox.setChecked(settings.isStarsEnabled());
        historyCheckbox.setChecked(settings.isHistoryEnabled());

        int id = R.string.usersettings_when_article_completely_read;
        // Any timing other than WHEN_ARTICLE_OPENED is described as completely read.
        if (settings.getWhenIsRead() == ReadTiming.WHEN_ARTICLE_OPENED) {
            id = R.string.usersettings_when_article_opened;
        }
        ((TextView) view.findViewById(R.id.markArticleReadDescription)).setText(id);

        id = R.string.usersettings_prioritize_none;
        if (settings.isUnreadAtTop()) {
            id = R.string.usersettings_prioritize_unread_at_top;
        }

        ((TextView) view.findViewById(R.id.prioritizationDescription)).setText(id);

        // Both rows depend on history being enabled; when it is off they are disabled and drawn at
        // half opacity.
        boolean enabled = settings.isHistoryEnabled();

        markReadGroup.setEnabled(enabled);

        prioritizationGroup.setEnabled(enabled);

        float alpha = enabled ? 1.0f : 0.50f;
        markReadGroup.setAlpha(alpha);
        prioritizationGroup.setAlpha(alpha);
    }

    @Override
    public void dismiss() {

        // The child confirmation is dismissed first so that it does not outlive this dialog.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        super.dismiss();
    }
}
