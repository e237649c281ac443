package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torririo.app.Global;
import com.torririo.app.R;
import com.torririo.app.region.SourceConfig;
import com.torririo.app.util.ArticleLink;
import com.torririo.app.util.LinkSpanHelper;

public class FeedEditDialog extends ActiveDialog {

    Context context;

    SourceConfig newspaper;

    ActiveDialog newspaperDialog;

    public FeedEditDialog(final Context context, final ArticleLink feedLink, final String feedName) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View textEntryView = layoutInflater.inflate(R.layout.dlg_about_feed, null);

        this.context = context;

        newspaper = Global.getSourceInfoByLink(feedLink);

        ((TextView)textEntryView.findViewById(R.id.feedTitle)).setText(newspaper.getName() + " — " + feedName);

        TextView txtLink = ((TextView)textEntryView.findViewById(R.id.feedLink));
        txtLink.setText(Html.fromHtml("<a href=\"" + feedLink + "\">" + feedLink + "</a>"));
        txtLink.setMovementMethod(LinkMovementMethod.getInstance());
        LinkSpanHelper.replaceUrlSpans(txtLink);

        TextView txtCopyright = ((TextView)textEntryView.findViewById(R.id.newspaperCopyright));
        txtCopyright.setText(String.format(context.getString(R.string.copyright_x), newspaper.getName()));
        txtCopyright.setMovementMethod(LinkMovementMethod.getInstance());
        LinkSpanHelper.replaceUrlSpans(txtCopyright);
        txtCopyright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener means the newspaper dialog gets no select button. Each tap
                // replaces the stored reference with a new dialog.
                newspaperDialog = new LoadingDialog(context, newspaper.getId(), null);
                newspaperDialog.show();
            }
        });

        dialog = new AlertDialog.Builder(context)
                .setView(textEntryView)
                .setIcon(R.drawable.ic_action_about)
                .setTitle(R.string.about_feed)
                .setNeutralButton(R.string.close, null)
                .create();
    }

    @Override
    public void dismiss() {

        // Only the most recently opened newspaper dialog is closed here, because earlier ones are
        // no longer referenced.
        if (newspaperDialog != null) {
            newspaperDialog.dismiss();
        }

        super.dismiss();
    }
}
