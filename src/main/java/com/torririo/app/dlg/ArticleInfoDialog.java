package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.LinkSpanHelper;

public class ArticleInfoDialog extends ActiveDialog {

    Context context;
    ArticleLink article;
    String title;
    SourceConfig newspaper;
    ActiveDialog newspaperDialog;

    /**
     * Basic alert dialog with a neutral button.
     */
    public ArticleInfoDialog(Context context, ArticleLink article, String title) {
        super();

        this.newspaperDialog = null;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View viewer = inflater.inflate(R.layout.dlg_about_article, null);
        this.context = context;
        this.article = article;
        this.title = title;

        this.newspaper = Global.getSourceInfoByLink(article);

        final TextView txtTitle = (TextView) viewer.findViewById(R.id.articleTitle);
        txtTitle.setText(title);

        final View btnShare = viewer.findViewById(R.id.imgShare);
        btnShare.setOnClickListener(new ShareArticleListener(this));
        btnShare.setVisibility(View.VISIBLE);

        final TextView txtLink = (TextView) viewer.findViewById(R.id.articleLink);
        // The link text is HTML-escaped before it goes inside the anchor, so quotes, ampersands or
        // angle brackets in the URL cannot break the markup given to Html.fromHtml.
        final String url = TextUtils.htmlEncode(String.valueOf(article));
        final String linkHtml = "<a href=\"" + url + "\">" + url + "</a>";
        txtLink.setText(Html.fromHtml(linkHtml));
        txtLink.setMovementMethod(LinkMovementMethod.getInstance());
        LinkSpanHelper.replaceUrlSpans(txtLink);

        final TextView txtCopyright = (TextView) viewer.findViewById(R.id.newspaperCopyright);
        final String copy = String.format(context.getString(R.string.copyright_x), newspaper.getName());
        txtCopyright.setText(copy);
        txtCopyright.setMovementMethod(LinkMovementMethod.getInstance());
        LinkSpanHelper.replaceUrlSpans(txtCopyright);
        // A tap opens a LoadingDialog for this source and keeps it in newspaperDialog.
        txtCopyright.setOnClickListener(new ShowCopyrightListener(this));

        this.dialog = new AlertDialog.Builder(context)
            .setView(viewer)
            .setIcon(R.drawable.ic_action_about)
            .setTitle(R.string.about_article)
            .setNeutralButton(R.string.close, null)
            .create();
    }

    /**
     * Closes the nested source dialog first, when one has been opened, so it does not stay on
     * screen after this dialog goes away.
     */
    @Override
    public void dismiss() {
        if (newspaperDialog != null) {
            newspaperDialog.dismiss();
        }
        super.dismiss();
    }
}
