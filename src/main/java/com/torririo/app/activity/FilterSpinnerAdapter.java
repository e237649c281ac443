/*
 * Spinner adapter for a source filter. Position 0 is a leading "all" entry, and each later
 * position maps to one element of items, which getTitle treats as a source id and resolves to a
 * name through Global. getView reuses recycled rows through FilterSpinnerHolder and sets only
 * their text. getItem and getItemId return the position itself, not the source id.
 */
package com.torririo.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torririo.app.Global;
import com.torririo.app.R;

import java.util.List;

class FilterSpinnerAdapter extends BaseAdapter {

    private HeadlinesActivity activity;
    List items;
    private LayoutInflater inflater;

    public FilterSpinnerAdapter(HeadlinesActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    public String getTitle(int position) {
        // The empty default is what is returned when the lookup below fails.
        String siteTitle = "";

        if (position == 0) {
            siteTitle = activity.getString(R.string.all);

        } else {
            try {
                // Positions are shifted by one for the leading entry, so position 3 reads
                // items.get(2). A non-Integer element fails the cast, and any exception, such as a
                // null source info, leaves the title empty.
                siteTitle = Global.getSourceInfoById((int) items.get(position - 1)).getName();
            } catch (Exception ignored) {
                // don't crash
            }
        }

        return siteTitle;
    }

    public List getItems() {
        return items;
    }

    @Override

    public int getCount() {
        // One more than items for the leading entry, so an empty list still shows a single "all"
        // row.
        return items.size() + 1;
    }

    @Override

    public Object getItem(int position) {
        return position;
    }

    @Override

    public long getItemId(int position) {
        return position;
    }

    @Override

    public int getItemViewType(int position) {
        return 0;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        FilterSpinnerHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_spinner_item, parent, false);
            holder = new FilterSpinnerHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.filterSpinnerTextView);
            convertView.setTag(holder);

        } else {
            // A recycled view already carries its holder in the tag, so findViewById runs once per
            // inflated row.
            holder = (FilterSpinnerHolder) convertView.getTag();
        }

        holder.textView.setText(getTitle(position));

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
