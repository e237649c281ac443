package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.database.ReaderDatabase;
import com.torririo.app.model.Digest;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.LinkSpanHelper;

public class LoadingDialog extends ActiveDialog {

    NewspaperSelectListener selectListener;

    SourceConfig newspaper;

    public LoadingDialog(final Context context, final int newspaperId, final NewspaperSelectListener listener) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View dialogView = layoutInflater.inflate(R.layout.dlg_about_newspaper, null);

        TextView txtLink = (TextView) dialogView.findViewById(R.id.newspaperLink);
        TextView txtLanguage = (TextView) dialogView.findViewById(R.id.newspaperLanguage);
        TextView txtWiki = (TextView) dialogView.findViewById(R.id.wikipediaTxt);
        TextView txtWikiLink = (TextView) dialogView.findViewById(R.id.wikipediaLink);
        TextView txtCopyright = (TextView) dialogView.findViewById(R.id.copyrightTxt);
        TextView txtCopyrightLink = (TextView) dialogView.findViewById(R.id.termsOfUseLink);

        newspaper = Global.getSourceInfoById(newspaperId);

        selectListener = listener;

        String url = new ArticleLink("http://www." + newspaper.getUrl()).toString();
        txtLink.setText(Html.fromHtml("<a href=\"" + url + "\">" + newspaper.getUrl() + "</a>"));
        txtLink.setMovementMethod(LinkMovementMethod.getInstance());
        LinkSpanHelper.replaceUrlSpans(txtLink);

        txtLanguage.setText(String.format(context.getString(R.string.newspaper_language), newspaper.getCountry().getLocalizedName(context)));

        String wikitext = null;
        Digest wiki = null;

        // openReadable can return null; then no excerpt is loaded and the Wikipedia views are
        // hidden. The handle is released right after the single lookup.
        ReaderDatabase db = ReaderDatabase.openReadable(context);
        if (db != null) {
            wiki = db.findWikipedia(newspaper.getId());
            ReaderDatabase.release(db);
        }

        if (wiki != null && wiki.isValid()) {
            wikitext = wiki.getText();

            // Excerpts longer than 450 characters are cut at the last space or period found while
            // scanning down from index 449 to 431. If none is found, the cut falls at index 430.
            if (wikitext.length() > 450) {
                // truncate text but do not truncate in the middle of a word
                int truncateCnt = 449;
                while(truncateCnt>450-20) {
                    char ch = wikitext.charAt(truncateCnt);
                    if (ch==' ' || ch=='.') {
                        break;
                    }
                    truncateCnt--;
                }
                // The character at the cut is excluded, so a break on a period drops that period.
                // For example, a 500-character text whose last space or period at or below index
                // 449 is at 445 keeps 445 characters and gains "...", ending at 448.
                wikitext = wikitext.substring(0, truncateCnt);

                // Text that already ends in a period gets two more dots, so it shows three dots
                // rather than four.
                if (wikitext.charAt(wikitext.length()-1)=='.') {
                    wikitext += "..";
                } else {
                    wikitext += "...";
                }
            }

            txtWiki.setText(Html.fromHtml(wikitext));
            txtWiki.setMovementMethod(LinkMovementMethod.getInstance());

            txtWikiLink.setText(Html.fromHtml("<a href=\"" + wiki.getSource() + "\">" + wiki.getSource() + "</a>"));
            txtWikiLink.setMovementMethod(LinkMovementMethod.getInstance());
            LinkSpanHelper.replaceUrlSpans(txtWikiLink);

        } else {
            txtWiki.setVisibility(View.GONE);
            txtWikiLink.setVisibility(View.GONE);
        }

        String copyrightTxt = String.format(context.getString(R.string.newspaper_copyright), newspaper.getUrl());

        if (newspaper.getTermsOfUseUrl().isEmpty()) {
            txtCopyrightLink.setVisibility(View.GONE);
        } else {
            copyrightTxt += " " + context.getString(R.string.newspaper_terms_of_use);

            // The terms-of-use URL is both href and label.
            txtCopyrightLink.setText(Html.fromHtml("<a href=\"" + newspaper.getTermsOfUseUrl() + "\">" + newspaper.getTermsOfUseUrl() + "</a>"));
            txtCopyrightLink.setMovementMethod(LinkMovementMethod.getInstance());
            LinkSpanHelper.replaceUrlSpans(txtCopyrightLink);
        }

        txtCopyright.setText(copyrightTxt);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setIcon(R.drawable.ic_action_about)
                .setTitle(String.format(context.getString(R.string.about_x), newspaper.getName()))
                .setNeutralButton(R.string.close, null);

        // The listener decides whether a select button exists at all. Its label names the
        // newspaper, and a click passes the newspaper's id.
        if (selectListener != null) {
            builder.setPositiveButton(String.format(context.getString(R.string.select_newspaper_x), newspaper.getName()), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectListener.onNewspaperSelected(newspaper.getId());
                }

            });
        }

        dialog = builder.create();
    }
}
