package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.util.ArticleLink;

public class AboutLinkDialog extends ActiveDialog {

    public AboutLinkDialog(final Context context, final String copyrightText, final ArticleLink clickedLink) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View textEntryView = layoutInflater.inflate(R.layout.dlg_about_link, null);

        String url = clickedLink.toString();

        // For mailto links the visible label drops the seven-character prefix, while the href
        // keeps the full URL.
        String linkText = url;
        if (linkText.startsWith("mailto:")) {
            // don't show "mailto:" prefix
            linkText = linkText.substring(7);
        }

        String text = "" + copyrightText;
        text += "<br><br>";
        text += "<a href=\"" + url + "\">" + linkText + "</a>";

        TextView txtMsg = ((TextView) textEntryView.findViewById(R.id.aboutMsg));
        txtMsg.setText(Html.fromHtml(text));
        txtMsg.setMovementMethod(LinkMovementMethod.getInstance());

        dialog = new AlertDialog.Builder(context)
                .setView(textEntryView)
                .setIcon(R.drawable.ic_action_about)
                .setTitle(R.string.about_link)
                .setNeutralButton(R.string.close, null)
                .create();
    }
}
