/*
 * Builds the rows of one article page's list in three display modes, picked from fragment state
 * and the shared media state. The modes are a summary view of selected highlight sentences, a
 * playback view that lists every highlight while text-to-speech is not stopped, and the normal
 * article view made of cached rows once playback is stopped. getCount and getView both work out
 * what a row means from its position alone, so the two must agree on the same row layout in each
 * mode. Every row uses one layout and one view type, so each branch resets the recycled view's
 * formatting. Row 0 is always sized to the height of the top titles.
 */
package com.torririo.app.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.app.R;
import com.torririo.app.model.Size;
import com.torririo.app.media.PlaybackState;
import com.torririo.app.service.TtsService;
import com.torririo.app.settings.ColorMode;

/**
 * Reads all its data from the fragment on each call and keeps no row list of its own, so a change
 * of mode shows only after notifyDataSetChanged makes the list ask again.
 */
class ArticleListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The activity supplies strings, resources, link formatting, the logo cache and the height of
     * the top titles.
     */
    private final ArticleActivity activity;
    /**
     * The fragment supplies the mode flags, the article, the sentence lists, the zoom level and
     * the cached rows that every method reads.
     */
    private final ArticleFragment fragment;

    public ArticleListAdapter(ArticleActivity activity, ArticleFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Row counts per mode, matching getView. While a summary is pending the list is empty. In
     * summary mode there are four fixed rows (spacer, about note, title, footer) plus one per
     * shown sentence, so 5 sentences give 9 rows. When stopped there is one row per cached item.
     * Otherwise a spacer, the title and a footer surround the highlights, so 4 highlights give 7
     * rows; without highlights only 2 rows remain.
     */
    @Override
    public int getCount() {
        if (fragment.summaryPending) {
            return 0;
        } else if (fragment.friendlyReaderShown) {
            return fragment.shownSentences.size() + 4;
        } else if (ArticleActivity.getMediaState() == PlaybackState.STATE_STOPPED) {
            return fragment.cachedItems.size();
        } else {
            if (fragment.article.hasHighlights()) {
                return (fragment.article.getHighlights().length + 3);
            } else if (fragment.friendlyReaderShown) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    @Override
    public Object getItem(int i) {
        // Items are identified by position alone; the data stays in fragment.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * With a single view type, ListView may hand any recycled row to any position in any mode,
     * which is why getView resets dividers, margins, gravity and line mode in each branch.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ArticleViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        if (view == null) {
            // Inflated without attaching to the parent, because ListView adds the returned view
            // itself.
            view = inflater.inflate(R.layout.article_fragment_list_item, parent, false);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ArticleViewHolder();
            holder.itemLayout = (ViewGroup) view.findViewById(R.id.itemLayout);
            holder.topDivider = view.findViewById(R.id.topDivider);
            holder.bottomDivider = view.findViewById(R.id.bottomDivider);
            holder.textView = (TextView) view.findViewById(R.id.textView);
            holder.faviconLayout = (ViewGroup) view.findViewById(R.id.faviconLayout);
            holder.faviconImg = (ImageView) view.findViewById(R.id.faviconImg);

            view.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ArticleViewHolder) view.getTag();
        }
        // The zoom level is used directly as the text size, and it also scales the padding,
        // favicon size and margins below.
        float textSize = fragment.zoomListView.getZoomLevel();
        // Any state other than stopped counts as active, so a paused article still shows the
        // playback layout.
        boolean mediaActive = (ArticleActivity.getMediaState() != PlaybackState.STATE_STOPPED);

        // vertical padding
        int iPadding = Math.round(0.7f * textSize);
        // Vertical padding grows with the text: a size of 20 gives round(14.0) = 14 pixels top and
        // bottom, while horizontal padding stays at 25.
        holder.itemLayout.setPadding(25, iPadding, 25, iPadding);

        // Friendly Reader mode
        if (fragment.friendlyReaderShown) {
            // reset any possible formatting by newspaper item
            holder.topDivider.setVisibility(View.GONE);
            // These resets undo the favicon, single-line, ellipsis and margin settings that a
            // recycled newspaper-name row may still carry.
            holder.bottomDivider.setVisibility(View.GONE);
            holder.faviconLayout.setVisibility(View.GONE);
            holder.textView.setSingleLine(false);
            holder.textView.setEllipsize(null);
            LayoutUtils.setViewMargins(holder.textView, 0, 0, 0, 0);
            holder.textView.setGravity(Gravity.NO_GRAVITY);
            holder.textView.setTypeface(ArticleActivity.settings.getAndroidTypeface());
            holder.textView.setTextColor(ArticleActivity.themeColors.textColor);
            holder.textView.setTextSize(textSize);

            // update backgroundColor to indicate where TTS service is: use position as guess
            if (mediaActive
                    && TtsService.getSpeakPosition() >= 0 && (position == TtsService.getSpeakPosition() + 2)
                    && fragment.isCurrentSection(activity)
                    && !TtsService.getCurrentArticle().isEmpty()
                    && fragment.article.getSource().equals(TtsService.getCurrentArticle())) {
                // Tints the row the speech service is reading. In summary mode that row is taken
                // to be the speak position plus 2, so speak position 3 tints row 5. This happens
                // only when this page is the current section and its source equals the article
                // being spoken.
                ArticleActivity.log("EfficientAdapter getView() " + fragment.sectionNumber + " markAsSpoken position=" + position + " ttsSpeakerPos=" + TtsService.getSpeakPosition());
                ArticleActivity.tintBackground(view);
            } else {
                // Rows that are not tinted get the theme background set explicitly, because a
                // recycled view may still hold an earlier tint.
                view.setBackgroundColor(ArticleActivity.themeColors.backgroundColor);
            }

            String sSpeakerHtml;
            // Position 0 is an empty spacer; its height is set after all branches.
            if (position == 0) {
                // top item with same height as top bar
                holder.textView.setText("");
            } else if (position == 1) {
                // about summary
                holder.textView.setText(Html.fromHtml("<small><i>" + activity.getString(R.string.about_summary) + "</i></small>"));
                holder.textView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.textView.setTextColor(ArticleActivity.themeColors.themeColor);
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.bottomDivider.setBackgroundColor(ArticleActivity.themeColors.themeColor);
            } else if (position == 2) {
                // article title
                String title = fragment.article.getTitle();
                // An empty article title falls back to the fragment's info title.
                if (title.isEmpty())
                    title = fragment.infoTitle;
                sSpeakerHtml = "<big>" + title + "</big>";
                holder.textView.setText(Html.fromHtml(sSpeakerHtml));
            } else if (position == fragment.shownSentences.size() + 3) {
                // footer note
                sSpeakerHtml = "";
                // The footer reuses the text of the last cached row, wrapped as small text. With
                // no cached rows it holds only empty small tags.
                int i = fragment.cachedItems.size();
                if(i > 0)
                    sSpeakerHtml = fragment.cachedItems.get(i - 1).text;
                sSpeakerHtml = "<small>" + sSpeakerHtml +  "</small>";
                activity.setLinkedText(holder.textView, sSpeakerHtml);
                holder.textView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.topDivider.setBackgroundColor(ArticleActivity.themeColors.themeColor);
            } else {
                // sentence section, after the three leading rows
                int sentenceIdx = (int) fragment.shownSentences.get(position-3);
                // Shown sentences hold indexes into the full highlight array, offset by the three
                // leading rows: with shownSentences [0, 4], position 4 reads entry 1 and shows
                // highlight 4.
                holder.textView.setText(fragment.article.getHighlights()[sentenceIdx]);
            }

        } else if (mediaActive) {
            // reset any possible formatting by newspaper item
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
            holder.faviconLayout.setVisibility(View.GONE);
            holder.textView.setSingleLine(false);
            holder.textView.setEllipsize(null);
            LayoutUtils.setViewMargins(holder.textView, 0, 0, 0, 0);
            holder.textView.setGravity(Gravity.NO_GRAVITY);
            holder.textView.setTypeface(ArticleActivity.settings.getAndroidTypeface());
            holder.textView.setTextColor(ArticleActivity.themeColors.textColor);
            holder.textView.setTextSize(textSize);

            // update backgroundColor to indicate where TTS service is: use position as guess
            if (TtsService.getSpeakPosition() >= 0 && (position == TtsService.getSpeakPosition() + 1)
                    && fragment.isCurrentSection(activity)
                    && !TtsService.getCurrentArticle().isEmpty()
                    && fragment.article.getSource().equals(TtsService.getCurrentArticle())) {
                // In playback mode the tinted row is the speak position plus 1, so speak position
                // 3 tints row 4, under the same section and source checks as summary mode.
                ArticleActivity.log("EfficientAdapter getView() " + fragment.sectionNumber + " markAsSpoken position=" + position + " ttsSpeakerPos=" + TtsService.getSpeakPosition());
                ArticleActivity.tintBackground(view);
            } else {
                view.setBackgroundColor(ArticleActivity.themeColors.backgroundColor);
            }

            String sSpeakerHtml;
            if (position == 0) {
                // top item with same height as top bar
                holder.textView.setText("");
            } else if (position == 1) {
                // article title
                String title = fragment.article.getTitle();
                if (title.isEmpty())
                    title = fragment.infoTitle;
                sSpeakerHtml = "<big>" + title + "</big>";
                holder.textView.setText(Html.fromHtml(sSpeakerHtml));
            } else if (position == fragment.article.getHighlights().length + 2) {
                // footer note
                sSpeakerHtml = "";
                // The footer sits right after the last highlight, so with 4 highlights it is row
                // 6. It takes the last cached row's text, as in summary mode.
                int i = fragment.cachedItems.size();
                if(i > 0)
                    sSpeakerHtml = fragment.cachedItems.get(i - 1).text;
                sSpeakerHtml = "<small>" + sSpeakerHtml +  "</small>";
                activity.setLinkedText(holder.textView, sSpeakerHtml);
                holder.textView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.topDivider.setBackgroundColor(ArticleActivity.themeColors.themeColor);
            } else {
                // sentence section, after the two leading rows
                sSpeakerHtml = fragment.article.getHighlights()[position - 2];
                // Highlights fill rows 2 onward in order, so row 2 shows highlight 0. Passing a
                // plain String to setText shows it without HTML parsing.
                holder.textView.setText(sSpeakerHtml);
            }

        } else {
            // When stopped, positions map one to one onto the fragment's cached rows.
            ArticleRow row = fragment.cachedItems.get(position);
            // The row keeps references to the views now showing it. Because views are recycled,
            // these references are overwritten whenever another row binds to the same view.
            row.container = holder.itemLayout;
            row.textView = holder.textView;

            holder.faviconLayout.setVisibility(View.GONE);
            // Clears any speech tint left on a recycled view.
            view.setBackgroundColor(ArticleActivity.themeColors.backgroundColor);

            // top divider
            if (row.divider == DividerType.TOP_DIVIDER) {
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.topDivider.setBackgroundColor(ArticleActivity.themeColors.themeColor);
            } else {
                holder.topDivider.setVisibility(View.GONE);
            }

            // bottom divider
            if (row.divider == DividerType.BOTTOM_DIVIDER) {
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.bottomDivider.setBackgroundColor(ArticleActivity.themeColors.themeColor);
            } else {
                holder.bottomDivider.setVisibility(View.GONE);
            }

            // text
            String html = row.text;
            // Size is applied by wrapping the row's HTML in small or big tags; any other size is
            // left unwrapped.
            if (row.size == Size.SMALL)
                html = "<small>" + html + "</small>";
            else if (row.size == Size.LARGE)
                html = "<big>" + html + "</big>";
            // alignment
            holder.textView.setGravity(row.type == RowType.INFO_TEXT ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY);
            holder.textView.setTypeface(ArticleActivity.settings.getAndroidTypeface());
            holder.textView.setTextColor(ArticleActivity.themeColors.textColor);
            holder.textView.setTextSize(textSize);
            // Text is set through the activity together with this fragment and position, unlike
            // the footers in the other modes, which use setLinkedText.
            activity.setLinkedTextForFragment(holder.textView, html, fragment, position);

            // Newspaper-name rows show a square favicon beside single-line text. At text size 20
            // the favicon is min(36, 60) = 36 pixels, its top margin round(0.03 × 20^1.7) ≈ 5, and
            // its image padding round(3.6) = 4. The text margins then become 47 on the left and 43
            // on the right. The cap of 60 applies from text size of about 33.3 up.
            if (row.type == RowType.NEWSPAPER_NAME) {
                float faviconSizeFloat = 0;
                // Without a cached logo the favicon stays hidden and faviconSizeFloat stays 0. The
                // text margins below then drop to 0, but the text still keeps a single line with
                // an ending ellipsis.
                Drawable favicon = activity.logoCache.getLogo(fragment.newspaper.getId());
                if (favicon != null) {
                    faviconSizeFloat = Math.min(1.8f * textSize, 60);
                    int faviconSize = Math.round(faviconSizeFloat);
                    LayoutUtils.setViewSize(holder.faviconLayout, faviconSize, faviconSize);
                    //   calculate top margin based on textSize
                    int topMargin = (int) Math.round(0.03 * Math.pow(textSize, 1.7));
                    LayoutUtils.setViewMargins(holder.faviconLayout, 0, topMargin, 0, 0);
                    //   add background color
                    int colorId = (ArticleActivity.settings.getEffectiveColorMode() == ColorMode.DAY)
                            ? R.color.faviconDayBackground : R.color.faviconNightBackground;
                    // Day color mode picks the day background color; every other effective mode
                    // gets the night color.
                    holder.faviconLayout.setBackgroundColor(activity.getResources().getColor(colorId));
                    //   image
                    holder.faviconImg.setImageDrawable(favicon);
                    //   calculate padding and add resulting size to imageview
                    holder.faviconImg.getLayoutParams().width = faviconSize;
                    holder.faviconImg.getLayoutParams().height = faviconSize;
                    int p = Math.round(faviconSizeFloat / 10f);
                    holder.faviconImg.setPadding(p, p, p, p);
                    holder.faviconLayout.setVisibility(View.VISIBLE);
                }

                // favicon size has been calculated: adjust text margin
                holder.textView.setSingleLine(true);
                holder.textView.setEllipsize(TextUtils.TruncateAt.END);
                int iLeftMargin = Math.round(faviconSizeFloat + 0.3f * faviconSizeFloat);
                int iRightMargin = Math.round(faviconSizeFloat + 0.2f * faviconSizeFloat);
                LayoutUtils.setViewMargins(holder.textView, iLeftMargin, 0, iRightMargin, 0);

            } else {
                // Other rows restore wrapping and zero margins, undoing a newspaper-name layout
                // from a recycled view.
                holder.textView.setSingleLine(false);
                holder.textView.setEllipsize(null);
                LayoutUtils.setViewMargins(holder.textView, 0, 0, 0, 0);
            }
        }

        // first view serves as top area with the height of the top titles
        int height = (position == 0) ? (int) activity.getTopTitlesHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Height is set on every bind, so a recycled former row 0 does not keep the top titles
        // height at another position.
        LayoutUtils.setViewSize(holder.itemLayout, ViewGroup.LayoutParams.MATCH_PARENT, height);

        return view;
    }

    /**
     * Logs the section number on every data change, then lets BaseAdapter notify its observers.
     */
    @Override
    public void notifyDataSetChanged() {
        ArticleActivity.log("EfficientAdapter notifyDataSetChanged() " + fragment.sectionNumber);
        super.notifyDataSetChanged();
    }

}
