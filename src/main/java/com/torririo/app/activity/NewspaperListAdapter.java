/*
 * Binds the newspaper selection list to the items held by SelectNewspapers, re-reading them on
 * every call so later changes show up. Each row stores its source id as a string tag on two views.
 * The activity's click listeners parse that tag back to find the item.
 */
package com.torririo.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.util.LogoLoader;

class NewspaperListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private SelectNewspapers activity;

    public NewspaperListAdapter(SelectNewspapers activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The count comes straight from the activity's item list, so calling notifyDataSetChanged
        // after a change is enough to refresh.
        return activity.items.getItems().size();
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
    public View getView(int position, View view, ViewGroup parent) {
        NewspaperViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.select_newspapers_list_item, parent, false);
            holder = new NewspaperViewHolder();
            holder.container = (ViewGroup) view.findViewById(R.id.listItemLayout);
            holder.logotype = (ImageView) view.findViewById(R.id.imgLogotype);
            holder.nameView = (TextView) view.findViewById(R.id.newspaperName);
            holder.infoView = (TextView) view.findViewById(R.id.newspaperInfo);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.checkBoxChecked);
            holder.uncheckedIcon = (ImageView) view.findViewById(R.id.checkBoxUnChecked);
            holder.clickArea = view.findViewById(R.id.checkboxClickArea);
            view.setTag(holder);
        } else {
            holder = (NewspaperViewHolder) view.getTag();
        }

        NewspaperItem newspaper = (NewspaperItem) activity.items.getItems().get(position);
        // Listeners parse this tag with Integer.parseInt, so it must stay a plain integer string.
        holder.container.setTag("" + newspaper.newspaper.getId());
        // The row body and the checkbox area use two different listeners held by the activity.
        // Each listener finds its item through the tag set just before it.
        holder.container.setOnClickListener(activity.selectAllListener);
        holder.logotype.setImageDrawable(LogoLoader.loadLogo(activity, newspaper.newspaper));
        holder.nameView.setTypeface(activity.typeface);
        holder.nameView.setText(newspaper.newspaper.getName());
        holder.infoView.setTypeface(activity.typeface);
        holder.infoView.setText(newspaper.info);
        // info must not be null, and an empty string hides the line.
        holder.infoView.setVisibility(newspaper.info.isEmpty() ? View.GONE : View.VISIBLE);
        // Exactly one of the two checkbox icons is visible, following the selected flag.
        holder.checkedIcon.setVisibility(newspaper.selected ? View.VISIBLE : View.GONE);
        holder.uncheckedIcon.setVisibility(newspaper.selected ? View.GONE : View.VISIBLE);
        holder.clickArea.setTag("" + newspaper.newspaper.getId());
        holder.clickArea.setOnClickListener(activity.selectNoneListener);

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
