/*
 * Click handler for the reader-info link in the reader settings dialog: it asks Navigator to open
 * the about page, and opens the store page only when that call returns false.
 */
package com.torririo.app.dlg;

import android.content.Context;
import android.view.View;

import com.torririo.app.util.Navigator;

class AboutReaderClickListener implements View.OnClickListener {

    final Context context;

    AboutReaderClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!Navigator.openFriendlyReaderAbout(context)) {
            Navigator.openPlayStore(context);
        }
    }

}
