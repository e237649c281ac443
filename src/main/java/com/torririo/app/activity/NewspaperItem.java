/*
 * One row of the selection list: a source, an info line that is hidden when empty, and whether the
 * user picked it.
 */
package com.torririo.app.activity;

import com.torririo.app.region.SourceConfig;

class NewspaperItem {
    public SourceConfig newspaper;
    public boolean selected;
    public String info;
    final SelectNewspapers activity;

    public NewspaperItem(SelectNewspapers activity, SourceConfig newspaper, String info, boolean selected) {
        this.activity = activity;
        this.newspaper = newspaper;
        this.info = info;
        this.selected = selected;
    }
}
