/*
 * When the user confirms the dialog, this stars the rows selected in the fragment's article list.
 * It acts only if the activity's current page still has an action mode open; cancelling does
 * nothing.
 */
package com.torririo.app.activity;

import android.view.ActionMode;

import com.torririo.app.dlg.ConfirmDialogListener;

class ActionModeConfirmListener implements ConfirmDialogListener {

    final HeadlinesFragment fragment;

    ActionModeConfirmListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // getActivity() returns null once the fragment is detached, so the confirmation is dropped
        // before the cast result is used.
        HeadlinesActivity activity = (HeadlinesActivity) fragment.getActivity();
        if (activity == null) return;

        ActionMode actionMode = null;

        try {
            // Any failure while reading the current page, such as no entry under currentPosition,
            // leaves actionMode null and so skips the starring.
            HeadlinesFragment currentFragment = activity.pages.get(activity.currentPosition);
            actionMode = currentFragment.actionMode;
        } catch (Exception ignored) {
            // don't crash
        }

        // Only act while the current page is still in action mode
        if (actionMode != null) {
            activity.setArticlesStarred(fragment.fragment, fragment.articleList.getSelectedRows(), true);
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
