/*
 * Opens the info dialog for the newspaper whose id is the clicked view's tag. If that newspaper is
 * already selected, the dialog gets no listener. Otherwise it gets a CheckSelectCallback that
 * marks the newspaper selected when it is chosen in the dialog. The dialog is stored on the
 * activity.
 */
package com.torririo.app.activity;

import android.view.View;

import com.torririo.app.dlg.LoadingDialog;
import com.torririo.app.dlg.NewspaperSelectListener;

import java.util.List;

class NewspaperInfoClickListener implements View.OnClickListener {

    final SelectNewspapers activity;

    NewspaperInfoClickListener(SelectNewspapers activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NewspaperSelectListener callback = new CheckSelectCallback(this);
        int sourceId = Integer.parseInt(view.getTag().toString());
        for (NewspaperItem item : (List<NewspaperItem>) activity.items.getItems()) {
            if (sourceId != item.newspaper.getId()) continue;
            if (item.selected) callback = null;
            break;
        }
        activity.dialog = new LoadingDialog(activity.self, Integer.parseInt(view.getTag().toString()), callback);
        activity.dialog.show();
    }
}
