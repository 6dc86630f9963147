/*
 * Backs an article list in which position 0 is always a large featured view of the first article,
 * the last position is a load-more footer, and the positions between show the remaining articles
 * one, two or three per row depending on rowsAcross. getCount and getView share the mapping from
 * list positions to item indexes, so changing one means changing the other. Each row tags its
 * click areas with the item index, and the shared click and context-menu listeners pass that index
 * to HasContextMenu. The rest of the class edits the backing list by article path (read, starred,
 * removal, prepending, sorted insertion) and tracks one active article index, which is highlighted
 * when articleViewActive is set.
 */
package com.symebex.omg.adapters;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.symebex.omg.OMGApplication;
import com.symebex.omg.R;
import com.symebex.omg.android.HasContextMenu;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.Categories;
import com.symebex.omg.data.Category;
import com.symebex.omg.util.ViewHolder;
import com.symebex.omg.views.FooterLoadMoreView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

public class ArticleAdapter extends ArrayAdapter<Article> {
    
    /**
     * When false, the footer position shows an empty FrameLayout instead of the shared footer
     * view.
     */
    private boolean footerEnabled = false;
    /**
     * Created once in the constructor and returned for the footer position whenever the footer is
     * enabled; the footer* methods drive its state.
     */
    FooterLoadMoreView footer;
    /**
     * Item index of the highlighted article, or -1 for none; the view bound for this index gets no
     * click or context-menu listener.
     */
    private int activeArticle = -1;

    /**
     * Used to pick each article's weighted category for the category label and its colour.
     */
    private final Categories categories = new Categories();

    /**
     * Row layout inflated for non-featured positions; it starts as the constructor's resource and
     * is replaced by setScreenOrientation.
     */
    private int listViewToUse;
    private int featuredView = R.layout.article_featured_row;
    /**
     * Only when true are row backgrounds switched between the active and selector drawables.
     */
    private final boolean articleViewActive;

    private HasContextMenu hasContextMenu;

	@Inject Picasso picasso;

    /**
     * Drives both the position arithmetic in getCount and which column views getView fills.
     */
    private Across rowsAcross = Across.ONE;

    public enum Across {
        ONE, TWO, THREE
    }

    /**
     * Mortar.inject fills picasso through the generated member injector, so it has to run before
     * any row is bound.
     */
    public ArticleAdapter(Context context, int resource, boolean articleViewActive, HasContextMenu hasContextMenu) {
        super(context, resource, R.id.article_row_text_title);
        listViewToUse = resource;
        this.articleViewActive = articleViewActive;
        Mortar.inject(context, this);
        mInflater = LayoutInflater.from(context);
        footer = new FooterLoadMoreView(getContext());
        this.hasContextMenu = hasContextMenu;
    }

    /**
     * The listeners read this field when an event fires, so a new handler also applies to views
     * that are already bound.
     */
    public void setHasContextMenu(HasContextMenu hasContextMenu) {
        this.hasContextMenu = hasContextMenu;
    }

	private LayoutInflater mInflater;

    /**
     * Counts with super.getCount because getCount here includes the featured and footer rows; the
     * list holds the adapter's own Article objects, so changing them changes what the rows show.
     */
    public Articles getItems() {
        Articles articles = new Articles();
        for (int i = 0; i < super.getCount(); i++) {
            articles.add(getItem(i));
        }
        return articles;
    }

    /**
     * Position 0 is the featured first article and the last position is the footer; articles
     * 1..n-1 fill the rows in between. For TWO, row p holds items 2p-1 and 2p: 4 items give
     * featured, row 1 (items 1, 2), row 2 (item 3), footer, so (4+4)/2 = 4; 5 items give the same
     * four positions via (5+3)/2. For THREE, row p holds items 3p-2 to 3p: 4 items give featured,
     * row 1 (items 1-3), footer, so 3/3+2 = 3.
     */
    @Override
    public int getCount() {
        int realCount = super.getCount();
        switch(rowsAcross) {
            case ONE: return realCount + 1;
            case TWO: {
                // No articles means only the footer position.
                if(realCount == 0) {
                    return 1;
                } else if(realCount % 2 == 0) {
                    return (realCount + 4) / 2;
                } else {
                    return (realCount + 3) / 2;
                }
            }
            case THREE: {
                // One article gives the featured row and the footer; from two upward exactly one
                // of the three remainder tests matches, e.g. 2 items give (2+1)/3+2 = 3.
                if(realCount == 0) return 1;
                if(realCount == 1) return 2;
                if(realCount % 3 == 0) return realCount / 3 + 2;
                if((realCount + 1) % 3 == 0) return (realCount + 1) / 3 + 2;
                if((realCount - 1) % 3 == 0) return (realCount - 1) / 3 + 2;
            }
        }
        return super.getCount() + 1;
    }

    /**
     * Number of stored articles, without the featured and footer rows.
     */
    public int getRealCount() {
        return super.getCount();
    }

	/**
	 * Depends on getCount, so the footer position moves when rowsAcross or the item count changes.
	 */
	public boolean isFooterRow(int toCheck) {
		return toCheck == getCount() - 1;
	}

    public void setFeaturedView(int featuredView) {
        this.featuredView = featuredView;
    }

	/**
	 * Inflates a fresh featured view for item 0 on every call rather than recycling one; the
	 * container is tagged with index 0 so the shared listeners report the first article.
	 */
	private View loadFeaturedArticle(ViewGroup parent) {
		View featuredContainer = mInflater.inflate(featuredView, parent, false);
        TextView
                featuredTitle = (TextView) featuredContainer.findViewById(R.id.featured_title),
                featuredTime = (TextView) featuredContainer.findViewById(R.id.featured_time),
                featuredSummary = (TextView) featuredContainer.findViewById(R.id.featured_summary),
                featuredCategory = (TextView) featuredContainer.findViewById(R.id.featured_category);
		ImageView featuredThumb = (ImageView) featuredContainer.findViewById(R.id.featured_thumbnail);
        View
                unreadStatus = featuredContainer.findViewById(R.id.article_row_unread_status),
                starredStatus = featuredContainer.findViewById(R.id.article_row_starred_status);
        final Article article = getItem(0);
        OMGApplication.FONTS.setToRobotoLight(featuredTitle);
        OMGApplication.FONTS.setToRobotoBold(featuredCategory);

		featuredTitle.setText(article.getTitle());
		// Relative time from now at bind time, at minute resolution and in abbreviated form.
		featuredTime.setText(DateUtils.getRelativeTimeSpanString(article.getDate(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		featuredSummary.setText(article.getSummary());
        featuredCategory.setText(article.getWeightedCategoryByTitle(categories).title);
        featuredCategory.setTextColor(getContext().getResources().getColor(article.getWeightedCategoryByTitle(categories).colour));

        unreadStatus.setVisibility((article.isUnread()) ? View.VISIBLE : View.GONE);
        starredStatus.setVisibility(
                (article.isStarred()) ? View.VISIBLE : View.GONE);

        // A null or empty thumb URL loads the placeholder drawable itself; otherwise Picasso shows
        // the placeholder while fetching and centre-crops the image to 700x400.
        if(article.getThumb() != null && !"".equals(article.getThumb())) {
            picasso
                    .load(article.getThumb())
                    .placeholder(R.drawable.thumb_placeholder)
                    .resize(700, 400)
                    .centerCrop()
                    .noFade()
                    .into(featuredThumb);
        } else {
            picasso
                    .load(R.drawable.thumb_placeholder)
                    .noFade()
                    .into(featuredThumb);
        }

        featuredContainer.setTag(0);
        // The active article's view gets no click or context-menu listener.
        if(0 != activeArticle) {
            featuredContainer.setOnCreateContextMenuListener(contextMenuListener);
            featuredContainer.setOnClickListener(clickListener);
        }

        if(articleViewActive) {
            int
                    paddingBottom = featuredContainer.getPaddingBottom(),
                    paddingTop = featuredContainer.getPaddingTop(),
                    paddingLeft = featuredContainer.getPaddingLeft(),
                    paddingRight = featuredContainer.getPaddingRight();
            // Padding is read before and reapplied after setBackgroundResource because a
            // background drawable with its own padding can replace the view's padding.
            if (0 == activeArticle) {
                featuredContainer.setBackgroundResource(R.drawable.active_article_bg);
                featuredContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                featuredContainer.setBackgroundResource(R.drawable.list_view_selector);
                featuredContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }

		return featuredContainer;
	}

    private Category getWeightedCategory(Article article) {
        return article.getWeightedCategoryByTitle(categories);
    }

    /**
     * Maps a screen-qualifier string to a row layout and column count; any unlisted string falls
     * back to one column. It does not notify; on the next getView pass, recycled rows whose stored
     * column count no longer matches are inflated again.
     */
    public void setScreenOrientation(String orientation) {
        switch(orientation) {
            case "sw720dp-land":
                listViewToUse = R.layout.article_row_three_across;
                rowsAcross = Across.THREE;
                break;
            case "sw600dp":
            case "sw600dp-land":
            case "sw720dp":
                listViewToUse = R.layout.article_row_two_across;
                rowsAcross = Across.TWO;
                break;
            default:
                listViewToUse = R.layout.article_row;
                rowsAcross = Across.ONE;
        }
    }

    /**
     * Binds one column of a row: articlePos is the item index (-1 makes the click area invisible
     * while it keeps its space), position is the list position compared with activeArticle, and
     * the other ids pick that column's views; a thumbnailView of -1 means the layout has no
     * thumbnail.
     */
    private void setForArticle(int articlePos, View convertView, int clickContainerView, int position, int unreadView, int starredView, int categoryView, int titleView, int timeView, int thumbnailView) {
        View clickContainer = ViewHolder.get(convertView, clickContainerView, rowsAcross);

        if(articlePos == -1) {
            clickContainer.setVisibility(View.INVISIBLE);
        } else {
            clickContainer.setVisibility(View.VISIBLE);
            ImageView
                    unread = (ImageView) ViewHolder.get(convertView, unreadView, rowsAcross),
                    starred = (ImageView) ViewHolder.get(convertView, starredView, rowsAcross);
            TextView
                    category = (TextView) ViewHolder.get(convertView, categoryView, rowsAcross),
                    title = (TextView) ViewHolder.get(convertView, titleView, rowsAcross);
            OMGApplication.FONTS.setToRobotoLight(title);
            TextView
                    time = (TextView) ViewHolder.get(convertView, timeView, rowsAcross);

            Article article = getItem(articlePos);

            if(thumbnailView != -1) {
                ImageView
                        thumbnail = (ImageView) ViewHolder.get(convertView, thumbnailView, rowsAcross);

                // Loading the placeholder when there is no thumb replaces any image left from the
                // view's previous article; real thumbnails are centre-cropped to 350x200.
                if (article.getThumb() != null && !"".equals(article.getThumb())) {
                    picasso
                            .load(article.getThumb())
                            .placeholder(R.drawable.thumb_placeholder)
                            .resize(350, 200)
                            .centerCrop()
                            .noFade()
                            .into(thumbnail);
                } else {
                    picasso
                            .load(R.drawable.thumb_placeholder)
                            .noFade()
                            .into(thumbnail);
                }
            }

            // The tag is the item index, not the list position, and it is what the shared
            // listeners pass on.
            clickContainer.setTag(articlePos);
            if(position != activeArticle) {
                clickContainer.setOnCreateContextMenuListener(contextMenuListener);
                clickContainer.setOnClickListener(clickListener);
            }

            if(articleViewActive) {
                // The padding fields start at -1 and are filled once from the first row bound,
                // then reused for every row, so reapplying them after setBackgroundResource keeps
                // the padding constant.
                if(paddingBottom < 0) paddingBottom = convertView.getPaddingBottom();
                if(paddingTop < 0) paddingTop = convertView.getPaddingTop();
                if(paddingLeft < 0) paddingLeft = convertView.getPaddingLeft();
                if(paddingRight < 0) paddingRight = convertView.getPaddingRight();

                if(position == activeArticle) {
                    convertView.setBackgroundResource(R.drawable.active_article_bg);
                    convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.list_view_selector);
                    convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }

            CharSequence date = DateUtils.getRelativeTimeSpanString(article.getDate(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

            Category weightedCategory = getWeightedCategory(article);
            category.setText(weightedCategory.title);
            category.setTextColor(getContext().getResources().getColor(weightedCategory.colour));

            if (article.isStarred()) {
                starred.setVisibility(View.VISIBLE);
            } else {
                starred.setVisibility(View.GONE);
            }

            if (article.isUnread()) {
                unread.setVisibility(View.VISIBLE);
            } else {
                unread.setVisibility(View.GONE);
            }

            title.setText(article.getTitle());

            time.setText(date);
            OMGApplication.FONTS.setToRobotoBold(category);
        }
    }

    /**
     * True only when the recycled view's tag is a ViewHolder.Container recorded for the current
     * column count; any other tag, such as the featured view's Integer 0, forces a new inflation.
     */
    private boolean correctOrientation(Object tag) {
        if(tag instanceof ViewHolder.Container) {
            return ((ViewHolder.Container) tag).across == rowsAcross;
        }
        return false;
    }

	/**
	 * Footer and featured positions get their own views; every other position reuses convertView
	 * only if correctOrientation accepts its tag, and otherwise inflates listViewToUse and records
	 * rowsAcross on it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(isFooterRow(position)) {
            if(footerEnabled) {
                convertView = footer;
            } else {
                // An empty placeholder fills the footer position while the footer is off, so the
                // position count stays the same.
                convertView = new FrameLayout(getContext());
            }
		} else if(position == 0) {
			convertView = loadFeaturedArticle(parent);
		} else {
            if (convertView == null || convertView.getTag() == null || !correctOrientation(convertView.getTag())) {
                convertView = mInflater.inflate(listViewToUse, parent, false);
                ViewHolder.resetAcross(convertView, rowsAcross);
            }

            switch(rowsAcross) {
                case ONE: {
                    setForArticle(position, convertView, R.id.article_row_click_container, position, R.id.article_row_unread_status, R.id.article_row_starred_status, R.id.article_row_text_category, R.id.article_row_text_title, R.id.article_row_text_time, -1);
                    break;
                }
                case TWO: {
                    // Row p covers items 2p-1 and 2p, e.g. row 2 shows items 3 and 4; when 2p
                    // equals the article count, -1 hides the right column.
                    int firstItem = position * 2 - 1;
                    int secondItem = position * 2;
                    if(secondItem == getRealCount()) secondItem = -1;

                    setForArticle(secondItem, convertView, R.id.article_row_second_click_container, position, R.id.article_row_second_unread_status, R.id.article_row_second_starred_status, R.id.article_row_second_text_category, R.id.article_row_second_text_title, R.id.article_row_second_text_time, R.id.article_row_second_thumbnail);
                    setForArticle(firstItem, convertView, R.id.article_row_click_container, position, R.id.article_row_unread_status, R.id.article_row_starred_status, R.id.article_row_text_category, R.id.article_row_text_title, R.id.article_row_text_time, R.id.article_row_thumbnail);

                    break;
                }
                case THREE: {
                    // Row p covers items 3p-2, 3p-1 and 3p, e.g. row 1 is items 1-3; indexes past
                    // the end become -1 and their columns are hidden. firstThird is not checked,
                    // and the row counts from getCount always leave the first column of a row with
                    // an article.
                    int thirdThird = position * 3;
                    int secondThird = thirdThird - 1;
                    int firstThird = secondThird - 1;

                    if(secondThird >= getRealCount()) secondThird = -1;
                    if(thirdThird >= getRealCount()) thirdThird = -1;

                    setForArticle(thirdThird, convertView, R.id.article_row_third_click_container, position, R.id.article_row_third_unread_status, R.id.article_row_third_starred_status, R.id.article_row_third_text_category, R.id.article_row_third_text_title, R.id.article_row_third_text_time, R.id.article_row_third_thumbnail);
                    setForArticle(secondThird, convertView, R.id.article_row_second_click_container, position, R.id.article_row_second_unread_status, R.id.article_row_second_starred_status, R.id.article_row_second_text_category, R.id.article_row_second_text_title, R.id.article_row_second_text_time, R.id.article_row_second_thumbnail);
                    setForArticle(firstThird, convertView, R.id.article_row_click_container, position, R.id.article_row_unread_status, R.id.article_row_starred_status, R.id.article_row_text_category, R.id.article_row_text_title, R.id.article_row_text_time, R.id.article_row_thumbnail);
                    break;
                }
            }
		}

		return convertView;
	}

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void footerRefreshing() {
        footer.refreshing();
    }

    public void footerReset() {
        footer.reset();
    }

    public void footerMax() {
        footer.max();
    }

    /**
     * Changes only the first article whose path matches and then redraws; with no match the list
     * is left untouched.
     */
    public void setItemStarredTo(String path, boolean starred) {
        for(Article article : getItems()) {
            if(article.getPath().equals(path)) {
                article.setStarred(starred);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setItemUnreadTo(String path, boolean unread) {
        for(Article article : getItems()) {
            if(article.getPath().equals(path)) {
                article.setUnread(unread);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returns only the paths of articles that were unread, in list order, and redraws even when
     * nothing changed.
     */
    public List<String> setAllToReadAndGetList() {
        ArrayList<String> paths = new ArrayList<String>();
        for(Article article : getItems())  {
            if(article.isUnread()) {
                article.setUnread(false);
                paths.add(article.getPath());
            }
        }
        notifyDataSetChanged();
        return paths;
    }

    public void setAllToRead() {
        for(Article article : getItems())  {
            article.setUnread(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Scans from indexToStart for an unread article with this path. On a match it returns
     * indexToStart itself, not the index found; it returns -1 when nothing matches or the matching
     * article is already read.
     */
    private int setToRead(String path, int indexToStart) {
        for(int i = indexToStart; i < getItems().size(); i++) {
            Article article = getItem(i);
            if(article.isUnread() && article.getPath().equals(path)) {
                article.setUnread(false);
                return indexToStart;
            }
        }
        return -1;
    }

    /**
     * A null list is ignored; otherwise each path is marked read and the list is redrawn once at
     * the end.
     */
    public void setToRead(List<String> paths) {
        if(paths != null) {
            int start = 0;
            for (String path : paths) {
                int newPathToStart = setToRead(path, start);
                if(newPathToStart != -1) start = newPathToStart;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * -1 is ignored here; clearActiveArticleSelection is what drops the selection.
     */
    public void setActiveArticle(int lastActiveArticlePosition) {
        if(lastActiveArticlePosition != -1) {
            activeArticle = lastActiveArticlePosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Empty string when nothing is active.
     */
    public String getActiveArticlePath() {
        return (activeArticle == -1) ? "" : getItem(activeArticle).getPath();
    }

    public Article getActiveArticle() {
        return (activeArticle == -1) ? null : getItem(activeArticle);
    }

    /**
     * Returns null instead of throwing for -1 or any index at or past the article count, so -1 and
     * past-the-end indexes from the row arithmetic read as null.
     */
    @Override
    public Article getItem(int position) {
        try {
            if(position == -1 || position >= getRealCount()) return null;
            return super.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Keeps the current index when it already points at this path; otherwise searches from the
     * start and redraws only on a match. Returns the index found, or -1 for an empty list, a null
     * path or no match; the no-match case also clears the selection without a redraw.
     */
    public int setActiveArticlePath(String lastActivePath) {
        if(super.getCount() != 0 && lastActivePath != null) {
            if(activeArticle > -1 && activeArticle < getRealCount() && getItem(activeArticle).getPath().equals(lastActivePath)) {
                return activeArticle;
            } else {
                activeArticle = -1;

                for (int i = 0; i < super.getCount(); i++) {
                    if (getItem(i).getPath().equals(lastActivePath)) {
                        activeArticle = i;
                        notifyDataSetChanged();
                        break;
                    }
                }

                return activeArticle;
            }
        } else {
            return -1;
        }
    }

    public boolean hasArticle(String path) {
        for(Article article : getItems()) {
            if(article.getPath().equals(path)) return true;
        }
        return false;
    }

    /**
     * Selects the article if its path is present; if not, appends it and then selects the new last
     * item.
     */
    public void setActiveArticleOrAppend(Article article) {
        if(setActiveArticlePath(article.getPath()) == -1) {
            add(article);
            setActiveArticlePath(article.getPath());
        }
    }

    public void clearActiveArticleSelection() {
        activeArticle = -1;
        notifyDataSetChanged();
    }

    public int getActiveArticlePosition(){
        return activeArticle;
    }

	/**
	 * A null list is ignored; otherwise every item is replaced and the list redrawn.
	 */
	public void replaceWith(List<Article> articles) {
        if(articles != null) {
            clear();
            for (Article article : articles) {
                add(article);
            }
            notifyDataSetChanged();
        }
	}

	/**
	 * If the adapter is empty or the new batch is larger, the whole list is replaced. Otherwise
	 * the leading articles of the batch that are newer than the current first item are taken,
	 * stopping at the first one that is not, which expects the batch to be ordered newest first.
	 */
	public void prependIfNew(Articles articles) {
        if(articles != null) {
            if (getRealCount() == 0 || getRealCount() < articles.size()) {
                replaceWith(articles);
            } else {
                final Article newestArticle = getItem(0);
                Articles toPrepend = new Articles();

                for (Article article : articles) {
                    if (article.getDate() > newestArticle.getDate() && !article.getPath().equals(newestArticle.getPath())) {
                        toPrepend.add(article);
                    } else {
                        break;
                    }
                }
                if (toPrepend.size() > 0) {
                    // Each insert at 0 pushes earlier inserts down, so the final order is the
                    // reverse of the sorted order: sorted A, B, C ends as C, B, A followed by the
                    // old first item.
                    Collections.sort(toPrepend, new Article.Compare());
                    for (Article article : toPrepend) {
                        insert(article, 0);
                    }
                }
            }
        }
	}

	/**
	 * Null when there are no articles.
	 */
	public String getLastItemPath() {
        return (getRealCount() == 0) ? null : getItem(getRealCount() - 1).getPath();
	}

    /**
     * Clamps to the last index: with 5 articles, 9 becomes 4; an empty list gives -1, and other
     * values are returned unchanged.
     */
    public int getPositionOrLast(int position) {
        if(getRealCount() == 0) {
            position = -1;
        } else if (position >= getRealCount()) {
            position = getRealCount() - 1;
        }
        return position;
    }

    public void addArticles(Articles articles) {
        // ArrayAdapter.addAll exists only from API 11, so older platforms add the articles one by
        // one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            addAll(articles);
        } else {
            for(Article article : articles) {
                add(article);
            }
        }
    }

    public int removeByPath(final String path) {
        return removeByPath(path, 0);
    }

    /**
     * Returns the removed index, which removeByPaths uses as its next starting point. Later paths
     * are found only when they are listed in adapter order, because indexes before the start are
     * skipped.
     */
    private int removeByPath(final String path, int indexToStart) {
        Articles articles = getItems();
        for(int i = indexToStart; i < articles.size(); i++) {
            if(articles.get(i).getPath().equals(path)) {
                remove(getItem(i));
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: after the item at 2 is removed, the item formerly at 5 sits at 4, and the next
     * search starts from 2. Null or empty lists do nothing.
     */
    public void removeByPaths(List<String> paths) {
        if(paths != null && paths.size() != 0) {
            int start = 0;
            for (String path : paths) {
                int newPathtoStart = removeByPath(path, start);
                if(newPathtoStart != -1) start = newPathtoStart;
            }
        }
    }

	/**
	 * Inserts before the first article with an older date, which keeps a newest-first order; an
	 * article with the same date goes after the existing ones, and if no article is older it is
	 * appended.
	 */
	public void addSorted(Article toAdd) {
		Articles articles = getItems();
        boolean added = false;
		for(int i = 0; i < articles.size(); i++) {
			if(articles.get(i).getDate() < toAdd.getDate()) {
				insert(toAdd, i);
                added = true;
				break;
			}
		}
        if(!added) {
            add(toAdd);
        }
	}

    /**
     * True while the footer is in any state other than MAX.
     */
    public boolean footerIsActive() {
        return footer.currentState != FooterLoadMoreView.State.MAX;
    }

    /**
     * The view's Integer tag is an item index; the menu is shown only when the handler accepts
     * that index.
     */
    private final View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            Object positionTag = v.getTag();
            if(positionTag instanceof Integer && hasContextMenu.shouldShowMenu((Integer) positionTag)) {
                hasContextMenu.showMenuForId((Integer) positionTag);
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object positionTag = v.getTag();
            if(positionTag instanceof Integer) {
                hasContextMenu.onClick((Integer) positionTag);
            }
        }
    };

    /**
     * -1 means not yet read; setForArticle fills these from the first row view it binds.
     */
    int paddingBottom = -1,
        paddingTop = -1,
        paddingLeft = -1,
        paddingRight = -1;
}
