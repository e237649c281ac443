/*
 * Builds the about-application dialog: version and explanation text rendered from HTML, a mailto
 * contact link, and a checkbox that controls whether the dialog appears at startup. The version
 * comes from the package manager. The checkbox state is read from Settings here and written back
 * by ShowAtStartupListener on each change.
 */
package com.torririo.app.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.settings.Settings;

public class InfoDialog extends ActiveDialog {

    Context context;

    /**
     * Basic alert dialog with a neutral button.
     */
    public InfoDialog(Context context) {
        super();

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View viewer = inflater.inflate(R.layout.dlg_about_application, null);
        this.context = context;

        String version;
        // If the package lookup fails, the text shows "?" in place of the version.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "?";
        }

        // Paragraphs are joined with two HTML line breaks because the text goes through
        // Html.fromHtml, where plain newlines do not start new lines.
        String msgAbout = String.format(context.getString(R.string.about_app_version), version) +
            "<br><br>" +
            String.format(context.getString(R.string.about_app_version_news1), context.getString(R.string.about_app_version_news2)) +
            "<br><br>" +
            context.getString(R.string.about_app_explanation1) +
            "<br><br>" +
            context.getString(R.string.about_app_explanation2) +
            "<br><br>" +
            context.getString(R.string.about_app_explanation3);

        String msgContact = "<a href=\"mailto:" + context.getString(R.string.email) + "\">" + context.getString(R.string.contact) + "</a>";
        TextView txtAbout = (TextView) viewer.findViewById(R.id.aboutMsg);
        TextView txtContactMsg = (TextView) viewer.findViewById(R.id.contactMsg);
        txtAbout.setText(Html.fromHtml(msgAbout));
        txtContactMsg.setText(Html.fromHtml(msgContact));
        // LinkMovementMethod makes the links in the rendered HTML respond to taps.
        txtAbout.setMovementMethod(LinkMovementMethod.getInstance());
        txtContactMsg.setMovementMethod(LinkMovementMethod.getInstance());

        CheckBox showAtStartup = (CheckBox) viewer.findViewById(R.id.showAtStartupCheckbox);
        Settings settings = new Settings(context);
        // The box starts checked when Settings reports a changed version.
        showAtStartup.setChecked(settings.isVersionChanged());
        showAtStartup.setOnCheckedChangeListener(new ShowAtStartupListener(this));

        this.dialog = new AlertDialog.Builder(context)
            .setView(viewer)
            .setIcon(R.drawable.ic_action_about)
            .setTitle(R.string.app_name)
            .setNeutralButton(R.string.close, null)
            .create();
    }

}
