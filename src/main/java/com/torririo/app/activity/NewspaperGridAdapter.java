/*
 * Binds GridItem tiles to the main screen's draggable grid. A tile shows the add-newspaper button
 * when its item has no newspaper. Otherwise it shows the newspaper's logo and name, plus an about
 * button and a pen button for feed sorting while in edit mode. Colours and typeface come from
 * MainActivity's static settings, and the bound logo and title views are written back into the
 * GridItem.
 */
package com.torririo.app.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.settings.ColorSlot;
import com.torririo.app.util.LogoLoader;

import java.util.List;

class NewspaperGridAdapter extends org.askerov.dynamicgrid.BaseDynamicGridAdapter {

    private final LayoutInflater inflater;
    final MainActivity activity;

    public NewspaperGridAdapter(MainActivity activity, List<GridItem> items, int columnCount) {
        super(activity, items, columnCount);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GridItem item = (GridItem) getItem(position);
        boolean addNewspaperTile = item.newspaper == null;

        GridItemViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.main_activity_grid_item, parent, false);
            holder = new GridItemViewHolder();
            holder.logotypeLayout = (ViewGroup) view.findViewById(R.id.logotypeLayout);
            holder.logotype = (ImageView) view.findViewById(R.id.imgLogotype);
            holder.aboutButton = (ImageView) view.findViewById(R.id.imgAbout);
            holder.penButton = (ImageView) view.findViewById(R.id.imgPen);
            holder.addButton = (ImageView) view.findViewById(R.id.imgAdd);
            holder.titleView = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (GridItemViewHolder) view.getTag();
        }

        // A recycled view may still show another tile's parts, so every optional part is hidden
        // first. Only the parts this tile needs are shown again below.
        holder.logotypeLayout.setVisibility(View.GONE);
        holder.aboutButton.setVisibility(View.GONE);
        holder.penButton.setVisibility(View.GONE);
        holder.addButton.setVisibility(View.GONE);
        // Listeners are replaced on each bind so a recycled view never acts on the item it showed
        // before. On the add tile these buttons stay hidden.
        holder.aboutButton.setOnClickListener(new AboutClickListener(this, item));
        holder.penButton.setOnClickListener(new StarClickListener(this, item));

        // Logotype
        boolean isEditMode = activity.gridView.isEditMode();
        int textColor = MainActivity.appSettings.getColor(ColorSlot.TEXT);
        if (addNewspaperTile) {
            Drawable icon = getContext().getResources().getDrawable(R.drawable.ic_action_add_to_queue);
            icon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            holder.addButton.setImageDrawable(icon);
            holder.addButton.setVisibility(View.VISIBLE);
        } else {
            holder.logotype.setImageDrawable(LogoLoader.loadLogo(getContext(), item.newspaper));
            // Resets alpha so a recycled logo never keeps a reduced opacity.
            holder.logotype.setAlpha(1f);
            // A recycled view may later be rebound to another item, so these references show only
            // what was last drawn for this item.
            item.logotype = holder.logotype;
            if (isEditMode) {
                holder.aboutButton.setVisibility(View.VISIBLE);
                holder.penButton.setVisibility(View.VISIBLE);
            }
            holder.logotypeLayout.setVisibility(View.VISIBLE);
        }

        // Headline
        holder.titleView.setTypeface(MainActivity.appSettings.getAndroidTypeface());
        // Titles are black in edit mode and use the TEXT colour slot otherwise.
        holder.titleView.setTextColor(isEditMode ? getContext().getResources().getColor(android.R.color.black) : textColor);
        if (addNewspaperTile) {
            // At position 0 the add tile is the grid's first tile and uses the select_newspapers
            // text. Further along it uses more_newspapers.
            holder.titleView.setText(position == 0 ? R.string.select_newspapers : R.string.more_newspapers);
        } else {
            holder.titleView.setText(item.newspaper.getName());
            holder.titleView.setAlpha(1.0f);
            item.titleView = holder.titleView;
        }

        return view;
    }
}
