/*
 * Builds the rows of a headlines list from the fragment's articleList, sized by the list view's
 * current zoom level. getView first resets every part of a possibly recycled row. It then fills
 * the row by its row type and, for article headlines, by the activity's list source, which decides
 * which text view carries the headline. Each bind also records the bound views in the ListRow and
 * applies its pinned or selection colours. A leading empty row is sized to the activity's header
 * height.
 */
package com.torririo.app.activity;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.headlines.ListRow;
import com.torririo.app.headlines.RowType;
import com.torririo.app.settings.ColorMode;

import java.util.ArrayList;

class HeadlinesAdapter extends BaseAdapter {

    private HeadlinesActivity activity;
    private HeadlinesFragment fragment;
    private LayoutInflater inflater;

    public HeadlinesAdapter(HeadlinesActivity activity, HeadlinesFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The count is read from the fragment's list on each call, so the adapter keeps no copy
        // and must be notified after that list changes.
        return fragment.articleList.size();
    }

    @Override

    public Object getItem(int position) {
        // Items are identified by position only; the row data is read from articleList inside
        // getView.
        return position;
    }

    @Override

    public long getItemId(int position) {
        return position;
    }

    @Override

    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type lets any recycled view serve any
        // position.
        return 0;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        HeadlinesViewHolder holder;

        // Child views are looked up once per inflated row and kept in a HeadlinesViewHolder tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.headlines_fragment_list_item, parent, false);
            holder = new HeadlinesViewHolder();
            holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.itemLayout);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.textView2);
            holder.summaryView = (TextView) convertView.findViewById(R.id.textView3);
            holder.footerView = (TextView) convertView.findViewById(R.id.textView4);
            holder.faviconLayout = (ViewGroup) convertView.findViewById(R.id.faviconLayout);
            holder.faviconImg = (ImageView) convertView.findViewById(R.id.faviconImg);
            holder.starImg = (ImageView) convertView.findViewById(R.id.starImg);
            holder.downloadImg = (ImageView) convertView.findViewById(R.id.downloadImg);
            convertView.setTag(holder);

        } else {
            holder = (HeadlinesViewHolder) convertView.getTag();
        }

        // The zoom level is used directly as the text size, which setTextSize(float) takes in
        // scaled pixels. Half of it, rounded, becomes the vertical row padding: zoom 18 gives 9,
        // and zoom 25 gives 13.
        float fontSize = fragment.listView.getZoomLevel();
        int rowPadding = Math.round((float) fontSize / 2);
        holder.itemLayout.setPadding(15, rowPadding, 15, rowPadding);

        // A recycled view may still show another row's icons, so all of them are hidden first and
        // each case below turns on only what it needs.
        holder.faviconLayout.setVisibility(View.GONE);
        holder.starImg.setVisibility(View.GONE);
        holder.downloadImg.setVisibility(View.GONE);
        holder.titleView.setTextSize(fontSize);
        holder.subtitleView.setTextSize(fontSize);
        holder.summaryView.setTextSize(fontSize);
        holder.footerView.setTextSize(fontSize);

        ListRow row = fragment.articleList.getRow(position);

        // Read styling applies only when the activity supports bulk actions; otherwise every row
        // is drawn as unread at full opacity.
        boolean isRead = activity.supportsBulkActions() && row.read;
        float itemAlpha = isRead ? 0.6f : 1f;

        // The row records the views now showing it. detailView starts null, and only the starred
        // and history layouts set it.
        row.rowView = convertView;
        row.titleView = holder.titleView;
        row.detailView = null;

        // Built only when the row has no list yet, in the fixed order title, subtitle, summary,
        // footer, favicon, star, download.
        if (row.items == null) {
            row.items = new ArrayList();
            row.items.add(holder.titleView);
            row.items.add(holder.subtitleView);
            row.items.add(holder.summaryView);
            row.items.add(holder.footerView);
            row.items.add(holder.faviconImg);
            row.items.add(holder.starImg);
            row.items.add(holder.downloadImg);
        }

        // Read rows get a scale of 0.2 and unread rows 0.4.
        row.scale = isRead ? 0.2f : 0.4f;
        Typeface typeface = HeadlinesActivity.settings.getAndroidTypeface();

        int starIconSize;

        switch (row.type) {

            // The empty first row shows no text; its height is set to the header height after the
            // switch.
            case FIRST_EMPTY_ROW:

                holder.titleView.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.GONE);
                holder.summaryView.setVisibility(View.GONE);
                holder.footerView.setVisibility(View.GONE);

                break;

            // Pinned rows are bold and left-aligned, other rows centred; both show titleHtml.
            case FEED_FETCHED_TIME:
            case INFO_ROW:

                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setTypeface(typeface, row.pinned ? Typeface.BOLD : Typeface.NORMAL);
                holder.titleView.setGravity(row.pinned ? Gravity.NO_GRAVITY : Gravity.CENTER_HORIZONTAL);
                holder.titleView.setText(Html.fromHtml(row.titleHtml));
                // A 50-line cap lets info text run long where headlines are held to a few lines.
                holder.titleView.setMaxLines(50);
                holder.titleView.setAlpha(  itemAlpha);

                holder.subtitleView.setVisibility(View.GONE);
                holder.summaryView.setVisibility(View.GONE);
                holder.footerView.setVisibility(View.GONE);

                break;

            case ARTICLE_HEADLINE:

                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setTypeface(typeface, Typeface.NORMAL);
                holder.titleView.setGravity(Gravity.NO_GRAVITY);
                holder.titleView.setText(Html.fromHtml(row.titleHtml));
                holder.titleView.setAlpha(itemAlpha);

                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setTypeface(typeface, Typeface.NORMAL);
                holder.subtitleView.setText(Html.fromHtml(row.subtitleHtml));
                holder.subtitleView.setAlpha(itemAlpha);

                // detailHtml and starredAtHtml must be non-null; their views are shown only when
                // the HTML is non-empty.
                if (row.detailHtml.isEmpty()) {
                    holder.summaryView.setVisibility(View.GONE);

                } else {
                    holder.summaryView.setVisibility(View.VISIBLE);
                    holder.summaryView.setTypeface(typeface, Typeface.NORMAL);
                    holder.summaryView.setText(Html.fromHtml(row.detailHtml));
                    holder.summaryView.setAlpha(itemAlpha);
                }

                if (row.starredAtHtml.isEmpty()) {
                    holder.footerView.setVisibility(View.GONE);

                } else {
                    holder.footerView.setVisibility(View.VISIBLE);
                    holder.footerView.setTypeface(typeface, Typeface.NORMAL);
                    holder.footerView.setText(Html.fromHtml(row.starredAtHtml));
                    holder.footerView.setAlpha(itemAlpha);
                }

                int maxLines;

                // The line budget grows with zoom in steps of 25: size 20 gives 3 lines, 30 gives
                // 4, 60 gives 5, and 80 gives 6.
                if (fontSize < 25) {
                    maxLines = 3;

                } else if (fontSize < 50) {
                    maxLines = 4;

                } else if (fontSize < 75) {
                    maxLines = 5;

                } else {
                    maxLines = 6;
                }

                // Read rows switch to the italic forms of the same weights.
                int normalStyle = isRead ? Typeface.ITALIC : Typeface.NORMAL;
                int boldStyle = isRead ? Typeface.BOLD_ITALIC : Typeface.BOLD;
                int titleLines;
                int summaryLines;

                // The list type decides where the headline sits. Feed lists put it in a bold
                // titleView. Starred and history lists show it in subtitleView and use titleView
                // as a detail line, which row.titleView and row.detailView record. Starred rows
                // make subtitleView bold and keep the title and footer to one line each. Other
                // list types keep the defaults set above.
                switch (activity.headlineListType) {
                    case FEED:
                        holder.titleView.setTypeface(typeface, boldStyle);
                        holder.titleView.setMaxLines(maxLines);
                        holder.subtitleView.setTypeface(typeface, normalStyle);
                        holder.subtitleView.setMaxLines(maxLines + 1);
                        row.titleView = holder.titleView;
                        break;

                    case STAR:
                        holder.titleView.setTypeface(typeface, normalStyle);
                        holder.titleView.setLines(1);
                        holder.subtitleView.setTypeface(typeface, boldStyle);
                        holder.subtitleView.setMaxLines(maxLines - 1);
                        holder.summaryView.setTypeface(typeface, normalStyle);
                        holder.summaryView.setMaxLines(maxLines);
                        holder.footerView.setTypeface(typeface, normalStyle);
                        holder.footerView.setLines(1);
                        row.titleView = holder.subtitleView;
                        row.detailView = holder.titleView;
                        break;

                    case HISTORY:
                        // History takes one title line and one summary line from the budget and
                        // keeps at least 2 for the subtitle: 6 becomes 4, 4 becomes 2, and 3
                        // becomes 1 and then 2. Its footer is always hidden.
                        titleLines = 1;

                        holder.titleView.setLines(titleLines);
                        summaryLines = 1;
                        maxLines -= titleLines + summaryLines;
                        maxLines = Math.max(2, maxLines);
                        holder.subtitleView.setMaxLines(maxLines);
                        holder.summaryView.setLines(summaryLines);
                        holder.footerView.setVisibility(View.GONE);
                        row.titleView = holder.subtitleView;
                        row.detailView = holder.titleView;
                        break;
                }

                float faviconIconSize = 0;

                // The favicon box is 1.8 times the font size, capped at 60: font 20 gives 36, and
                // font 40 gives 72 capped to 60. Its margin grows as 0.03 × size^1.7, about 5 at
                // font 20 and 16 at font 40. Padding is a tenth of the box, so 36 gives 4.
                if (row.icon != null) {
                    faviconIconSize = 1.8f * fontSize;
                    faviconIconSize = Math.min(faviconIconSize, 60);
                    int maxDim = Math.round(faviconIconSize);
                    LayoutUtils.setViewSize(holder.faviconLayout, maxDim, maxDim);
                    double faviconYMargin = 0.03 * Math.pow(fontSize, 1.7);
                    faviconYMargin = Math.round(faviconYMargin);
                    LayoutUtils.setViewMargins(holder.faviconLayout, 0, (int) faviconYMargin, 0, 0);
                    // The box background follows the effective day or night colour mode.
                    int faviconBgColorId = HeadlinesActivity.settings.getEffectiveColorMode() == ColorMode.DAY ? R.color.faviconDayBackground : R.color.faviconNightBackground;
                    holder.faviconLayout.setBackgroundColor(activity.getResources().getColor(faviconBgColorId));
                    holder.faviconLayout.setAlpha(itemAlpha);
                    holder.faviconImg.setImageDrawable(row.icon);
                    holder.faviconImg.getLayoutParams().width = maxDim;
                    holder.faviconImg.getLayoutParams().height = maxDim;
                    int imgPadding = Math.round(faviconIconSize / 10f);
                    holder.faviconImg.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
                    holder.faviconImg.setAlpha(itemAlpha);
                    holder.faviconLayout.setVisibility(View.VISIBLE);
                }

                // Star and download icons are 2.2 times the font size, so font 20 gives 44.
                starIconSize = Math.round(2.2f * fontSize);

                // Number of status icons shown to the right of the title
                int textLeftMargin = 0;

                if (row.starred) {
                    textLeftMargin++;
                    // SRC_ATOP tints the icon background with the current text colour while
                    // keeping its shape.
                    holder.starImg.getBackground().setColorFilter(HeadlinesActivity.textStyle.textColor, PorterDuff.Mode.SRC_ATOP);
                    holder.starImg.getLayoutParams().width = starIconSize;
                    holder.starImg.getLayoutParams().height = starIconSize;
                    holder.starImg.setAlpha(itemAlpha);
                    holder.starImg.setVisibility(View.VISIBLE);
                }

                if (row.hasImages) {
                    textLeftMargin++;
                    holder.downloadImg.getBackground().setColorFilter(HeadlinesActivity.textStyle.textColor, PorterDuff.Mode.SRC_ATOP);
                    holder.downloadImg.getLayoutParams().width = starIconSize;
                    holder.downloadImg.getLayoutParams().height = starIconSize;
                    holder.downloadImg.setAlpha(itemAlpha);
                    holder.downloadImg.setVisibility(View.VISIBLE);
                }

                // titleLeftMargin clears the favicon plus 30% of its size: 36 gives 47, and 0 when
                // there is no icon. textLeftMargin is then reused as a size covering each shown
                // icon plus a fifth of one: size 44 with both icons gives 88 + 8.8, which rounds
                // to 97.
                int titleLeftMargin = Math.round(faviconIconSize + faviconIconSize * 0.3f);
                textLeftMargin = Math.round((float) (starIconSize * textLeftMargin) + (float) starIconSize * 0.2f);
                LayoutUtils.setViewMargins(holder.titleView, titleLeftMargin, 0, textLeftMargin, 0);
        }

        // Pinned rows get a fixed background, and other rows are coloured by their selection
        // state; both use the current text and background colours.
        if (row.pinned) {
            row.applyBackground(0.9f, HeadlinesActivity.textStyle.textColor, HeadlinesActivity.textStyle.backgroundColor);

        } else {
            row.applySelectionState(0.8f, HeadlinesActivity.textStyle.textColor, HeadlinesActivity.textStyle.backgroundColor);
        }

        // The empty first row takes the rounded header height less one. Every other row gets -1,
        // the value of MATCH_PARENT, which must be set on each bind because a recycled view may
        // have been the empty row before.
        int itemHeight = row.type == RowType.FIRST_EMPTY_ROW ? Math.round(activity.getHeaderHeight()) - 1 : -1;
        holder.itemLayout.getLayoutParams().height = itemHeight;

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
