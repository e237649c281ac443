package com.torririo.app.dlg;

import android.view.View;

class ShowCopyrightListener implements View.OnClickListener {

    final ArticleInfoDialog articleDialog;

    ShowCopyrightListener(ArticleInfoDialog articleDialog) {
        this.articleDialog = articleDialog;
    }

    @Override
    public void onClick(View view) {
        // Stored so that the article dialog's dismiss() also closes it. Each tap replaces the
        // stored reference.
        articleDialog.newspaperDialog = new LoadingDialog(articleDialog.context, articleDialog.newspaper.getId(), null);
        articleDialog.newspaperDialog.show();
    }

}
