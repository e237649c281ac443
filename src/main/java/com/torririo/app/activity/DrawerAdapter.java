/*
 * Supplies the navigation drawer's rows. Both the row count and the item each row shows follow the
 * stars and history settings, which are read afresh on every call. Rows are matched to items
 * through BaseDrawerActivity.getItemPosition, so they line up with the positions selectItem
 * receives.
 */
package com.torririo.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.settings.Settings;

class DrawerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    public DrawerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        Settings appSettings = new Settings(context);
        int count = 1;
        count += appSettings.isStarsEnabled() ? 1 : 0;
        count += appSettings.isHistoryEnabled() ? 1 : 0;
        count += !appSettings.isStarsEnabled() && !appSettings.isHistoryEnabled() ? 1 : 0;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is the item; no item objects are held.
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
        // A new row is inflated on every call and the recycled view is ignored. As a result, the
        // scale, padding and visibility changes made for ABOUT never carry over into other rows.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.navigation_drawer_list_item, null);
        ImageView image = (ImageView) layout.findViewById(R.id.imageView);
        TextView bigText = (TextView) layout.findViewById(R.id.bigText);
        TextView smallText = (TextView) layout.findViewById(R.id.smallText);

        if (position == BaseDrawerActivity.getItemPosition(context, DrawerItem.START_PAGE)) {
            image.setImageResource(R.drawable.ic_action_view_as_grid);
            bigText.setText(R.string.my_newspapers);
        } else if (position == BaseDrawerActivity.getItemPosition(context, DrawerItem.STARS)) {
            image.setImageResource(R.drawable.ic_action_star);
            bigText.setText(R.string.starred);
        } else if (position == BaseDrawerActivity.getItemPosition(context, DrawerItem.HISTORY)) {
            image.setImageResource(R.drawable.ic_action_time);
            bigText.setText(R.string.history);
        } else if (position == BaseDrawerActivity.getItemPosition(context, DrawerItem.ABOUT)) {
            image.setImageResource(R.drawable.ic_action_about);
            image.setScaleX(0.8f);
            image.setScaleY(0.8f);
            // ABOUT shows its icon at 80 percent size with doubled top and bottom padding. It
            // hides the big title and shows the small caption instead.
            image.setPadding(image.getPaddingLeft(), image.getPaddingTop() * 2, image.getPaddingRight(), image.getPaddingBottom() * 2);
            bigText.setVisibility(View.GONE);
            smallText.setVisibility(View.VISIBLE);
            smallText.setText(String.format(context.getString(R.string.about_x), context.getString(R.string.app_name)));
        }

        return layout;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
