/*
 * Share button handler for ArticleInfoDialog: it builds a text from the article title and link,
 * and hands it to Navigator with the app name as the subject.
 */
package com.torririo.app.dlg;

import android.view.View;

import com.torririo.app.R;
import com.torririo.app.util.Navigator;

class ShareArticleListener implements View.OnClickListener {

    final ArticleInfoDialog articleDialog;

    ShareArticleListener(ArticleInfoDialog articleDialog) {
        this.articleDialog = articleDialog;
    }

    @Override
    public void onClick(View view) {
        String subject = articleDialog.context.getString(R.string.app_name);
        String url = articleDialog.article.toString();
        String title = articleDialog.title;
        // An empty title leaves just the link; otherwise the title and link go on separate lines,
        // so "Rain" and a link give "Rain", a newline, then the link.
        String text = title.length() > 0 ? title + "\n" + url : url;
        Navigator.shareText(articleDialog.context, subject, text);
    }

}
