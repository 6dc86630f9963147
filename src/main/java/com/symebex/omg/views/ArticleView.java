/*
 * Shows one article as a header thumbnail, title, author and date over a WebView holding the
 * article's HTML, with a side list of articles when the layout has one. After inflation a runnable
 * waits for a window token; windowReady then styles the views, builds the side list's adapter and
 * the presenter's screen delegate, loads the thumbnail and hands the view to the presenter.
 * Refresh and completion requests that arrive before setup is done are kept in flags and replayed
 * once readyForRefresh is set. WebView scroll callbacks move the thumbnail and fade the action-bar
 * background, and drawer slides feed the same alpha.
 */
package com.symebex.omg.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.R;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.android.DrawerSlideListener;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.screendelegate.CategoriesScreenDelegate;
import com.symebex.omg.screendelegate.LatestScreenDelegate;
import com.symebex.omg.screendelegate.SingleCategoryScreenDelegate;
import com.symebex.omg.screendelegate.StarredScreenDelegate;
import com.symebex.omg.screendelegate.UndefinedScreenDelegate;
import com.symebex.omg.screendelegate.UnhandledScreenDelegate;
import com.symebex.omg.screendelegate.UnreadScreenDelegate;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.util.NoNetworkException;
import com.symebex.omg.util.PicassoUtil;
import com.symebex.omg.util.Toaster;

import java.util.Date;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The WebView reports scroll positions through setScrollListener in setupWebView; drawer offsets
 * arrive once windowReady registers with ActivityUtils.
 */
public class ArticleView extends RelativeLayout implements TrackableWebView.ScrollListener, DrawerSlideListener {
    @Inject ArticlesService articlesService;
    @Inject ArticleScreen.Presenter presenter;
    @Inject ActivityUtils activityUtils;

    /**
     * Null in layouts without the side list, which is how windowReady chooses the landscape setup.
     */
    @Optional @InjectView(R.id.article_landscape_list) public ListView articlesList;
    @Optional @InjectView(R.id.article_landscape_shadow) public View shadowView;

    @InjectView(R.id.article_view_actionbar_bg) public View actionBarBackground;
    @InjectView(R.id.article_view_status) public View statusBar;
    @InjectView(R.id.article_view_container) public FrameLayout container;
    @InjectView(R.id.article_view_thumb_container) public RelativeLayout thumbContainer;
    @InjectView(R.id.article_view_thumb) public ImageView thumb;

    /**
     * Null in layouts without a text header; windowReady and initMetaData skip text work unless
     * all three are present.
     */
    @Optional @InjectView(R.id.article_view_title) public TextView title;
    @Optional @InjectView(R.id.article_view_date) public TextView date;
    @Optional @InjectView(R.id.article_view_author) public TextView author;

    /**
     * Created in windowReady only when articlesList exists, so it stays null otherwise.
     */
    public ArticleAdapter articleAdapter;
    public final ConfirmerPopup confirmerPopup;
    /**
     * Must be assigned before setupWebView runs, because that method dereferences it and moves it
     * into container.
     */
    public WebView articleView;

    /**
     * Pending-request flags: recorded when a request comes before readyForRefresh, replayed by the
     * delayed runner, and cleared once handled.
     */
    private boolean shouldBeRefreshing = false;
    private boolean readyForRefresh = false;
    private boolean shouldBeRefreshingInline = false;
    private boolean shouldBeComplete = false;
    private boolean REFRESHING = false;
    /**
     * Cleared in the side-list layout so that neither scrolling nor drawer slides change the
     * action-bar background alpha.
     */
    private boolean actionBarTransparency = true;
    /**
     * Thumbnail size in pixels, computed by setThumbDimens on first use while either is 0;
     * thumbHeight and actionBarHeight are set in setupWebView.
     */
    int width = 0, height = 0, thumbHeight = 0, actionBarHeight = 0;
    /**
     * Record whether the background was last forced fully opaque or fully clear, so
     * scrollingTransparency sets those end values once rather than on every scroll event.
     */
    boolean alphaFilled = false, alphaUnset = false;

    public ArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fills the @Inject fields from the scope found through the context; everything after
        // construction relies on them.
        Mortar.inject(context, this);

        confirmerPopup = new ConfirmerPopup(context);
        // Assigned here because the field is final; onFinishInflate posts the setup runner to it.
        handler = new Handler();
    }

    /**
     * Factory for the side list's adapter, called by windowReady only when articlesList exists.
     */
    protected ArticleAdapter getAdapter() {
        return new ArticleAdapter(getContext(), R.layout.small_width_article_row,true,null);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the child views before the runner below dereferences them.
        ButterKnife.inject(this);

        // Wait until the view is attached to a window before finishing setup
        delayedRunner = new Runnable() {
            @Override public void run() {
                // No window token means the view is not attached yet, so the runner reposts itself
                // and checks again on a later pass.
                if (getWindowToken() == null) {
                    post(this);
                } else {
                    windowReady();

                    // Set after windowReady, so requests stored earlier are replayed against a
                    // set-up view and now act instead of being stored again.
                    readyForRefresh = true;
                    if (shouldBeRefreshing) setShouldBeRefreshing(shouldBeRefreshingInline);
                    if (shouldBeComplete) setShouldBeComplete();
                }
            }
        };
        // The first check runs 300 ms after inflation.
        handler.postDelayed(delayedRunner,300);
    }

    public void windowReady() {
        try {
            // MULTIPLY with grey 175 scales each channel by 175/255, about 69%; white 255 becomes
            // 175.
            thumb.setColorFilter(Color.rgb(235 - 60, 235 - 60, 235 - 60), PorterDuff.Mode.MULTIPLY);
            if(title != null && date != null && author != null) {
                OMGApplication.FONTS.setToRobotoBold(title);
                OMGApplication.FONTS.setToLatoBold(date);
                OMGApplication.FONTS.setToLatoBold(author);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    date.setAllCaps(true);
                    author.setAllCaps(true);
                }
            }

            // Makes onDrawerSliding receive offsets; onDetachedFromWindow drops this registration.
            activityUtils.setDrawerSlideListener(this);

            if (articlesList != null) { // Configure landscape available stuff
                // With the side list beside the article, the action-bar background keeps its alpha
                // instead of fading with scroll.
                actionBarTransparency = false;

                articlesList.setVisibility(VISIBLE);
                shadowView.setVisibility(VISIBLE);

                articleAdapter = getAdapter();
                articleAdapter.setFeaturedView(R.layout.base_article_featured_row);
                articlesList.setAdapter(articleAdapter);

                // Picks the delegate that fills the side list for the context the screen was
                // opened from; a value with no case leaves presenter.screenDelegate unchanged.
                switch (presenter.startViewContext) {
                    case UNDEFINED:    presenter.screenDelegate = new UndefinedScreenDelegate(articlesList, articleAdapter,articlesService, presenter);    break;
                    case LATEST:       presenter.screenDelegate = new LatestScreenDelegate(articlesList, articleAdapter,articlesService, presenter);       break;
                    case UNHANDLED_ARCHIVE: presenter.screenDelegate = new UnhandledScreenDelegate(articlesList, articleAdapter,articlesService, presenter); break;
                    case STARRED:      presenter.screenDelegate = new StarredScreenDelegate(articlesList, articleAdapter,articlesService, presenter);      break;
                    case UNREAD:       presenter.screenDelegate = new UnreadScreenDelegate(articlesList, articleAdapter,articlesService, presenter);       break;
                    case CATEGORIES:   presenter.screenDelegate = new CategoriesScreenDelegate(articlesList, articleAdapter,articlesService, presenter);   break;
                    case SINGLE_CATEGORY: presenter.screenDelegate = new SingleCategoryScreenDelegate(articlesList, articleAdapter,articlesService, presenter);       break;

                }
                articleAdapter.setHasContextMenu(presenter.screenDelegate);
            }

            createThumbnail();
        } catch (RuntimeException ex) {
            Log.e("OMG!", "Article view setup failed", ex);
        } finally {
            // takeView comes last so the presenter sees a view that is as set up as it gets, and
            // the article still loads when a step above failed.
            presenter.takeView(this);
        }

    }


    /**
     * Width is the display width, less 280 dp for the side list when it exists and the conversion
     * does not return -1; height keeps a 1.75:1 ratio, so a 1080 px display with no list gives
     * 1080 x 617.
     */
    private void setThumbDimens() {
        width = (articlesList != null && activityUtils.dpToPx(280) != -1) ?
                (activityUtils.getDisplayWidth() - activityUtils.dpToPx(280)) :
                (activityUtils.getDisplayWidth());
        height = (int) (width / 1.75);

        int mainHeight = activityUtils.getMainViewHeight();

        // When the main view height is known and shorter than that, the height becomes that height
        // minus the container's top padding and caps the thumbnail; main 500 with padding 56 gives
        // 444.
        boolean landscape = (mainHeight != 0 && mainHeight < height);
        int padding = container.getPaddingTop();

        height = landscape ? (mainHeight - padding) : (height);

        if(landscape && thumb != null) thumb.setMaxHeight(height);

    }

    public void createThumbnail() {
        // Dimensions are computed once and reused on later calls.
        if (width == 0 || height == 0)
            setThumbDimens();

        // A null article or a null or empty thumbnail path loads nothing and leaves the current
        // image in place.
        if (presenter.activeArticle != null && presenter.activeArticle.getThumb() != null && !"".equals(presenter.activeArticle.getThumb())) {
            PicassoUtil.getPicasso(getContext())
                    .load(presenter.activeArticle.getThumb())
                    .placeholder(R.drawable.thumb_placeholder)
                    .error(R.drawable.thumb_placeholder)
                    .resize(width, height)
                    .centerCrop()
                    .into(thumb);
        }
    }

    public void setupWebView(boolean restoring) {
        int width = activityUtils.getDisplayWidth();
        // Uses the full display width, not the width field, so a 1080 px display gives 617 even
        // when the side list narrows the thumbnail.
        thumbHeight = (int) (width / 1.75);
        actionBarHeight = actionBarBackground.getHeight();

        // A view can have only one parent, so the WebView is detached from any previous one before
        // being added to container.
        if(articleView.getParent() != null && articleView.getParent() instanceof ViewGroup) {
            ((ViewGroup)articleView.getParent()).removeView(articleView);
        }
        container.addView(articleView);

        postDelayed(new Runnable() { @Override public void run() {
            // The null checks cover the views having been reset by the time this runs 100 ms
            // later.
            if(container  != null) container.setVisibility(VISIBLE);
            if(thumb != null)      thumb.setVisibility(VISIBLE);
        } }, 100);



        ((TrackableWebView) articleView).setScrollListener(this);

        // A fresh setup fetches the article by startPath when none is active, or renders the
        // active one; a restore only refills the header text and does not reload the WebView.
        if (!restoring) {
            if (presenter.activeArticle == null) {
                presenter.setActiveOrFetch(presenter.startPath);
            }
            else {
                presenter.setupActionBar();
                showArticle();
            }
        }
        else            initMetaData();
    }


    private void initMetaData() {
        // All three text views must exist and an article must be active, so layouts without a text
        // header skip this.
        if(title == null || author == null || date == null || presenter.activeArticle == null) return;

        title.setText(presenter.activeArticle.getTitle());
        // Relative time rounded to whole minutes, in abbreviated form.
        String dateStr = String.valueOf(DateUtils.getRelativeTimeSpanString(presenter.activeArticle.getDate(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));

        // Below API 14 setAllCaps is not available, so the author is upper-cased by hand.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            author.setText(presenter.activeArticle.getAuthor().toUpperCase());
            date.setText(dateStr.toUpperCase());
        }
        else {
            author.setText(presenter.activeArticle.getAuthor());
            date.setText(dateStr.toUpperCase());
        }

    }

    @Override public void onDetachedFromWindow() {
        // Removes the setup runner from the handler if it is still pending there, then releases
        // the presenter and the drawer listener registered in windowReady.
        if (delayedRunner != null) handler.removeCallbacks(delayedRunner);

        super.onDetachedFromWindow();
        presenter.dropView(this);
        activityUtils.dropDrawerSlideListener();
    }


    public void showArticle() {
        if (presenter.activeArticle != null) {
            // Content that is the empty string is not rendered; a refresh that also fetches the
            // article is requested instead.
            if ("".equals(presenter.activeArticle.getContent())) {
                setShouldBeRefreshing(true);
            }
            else {
                initMetaData();
                String content = articlesService.getArticlePresentationHtml(presenter.activeArticle,true, false);


                // Relative URLs in the HTML resolve against the app's assets folder; the last
                // argument is the history URL, built from a fixed prefix and the article's path.
                articleView.loadDataWithBaseURL(
                        "file:///android_asset/",
                        content,
                        "text/html",
                        "UTF-8",
                        "http://www.news-site.example"+presenter.activeArticle.getPath()
                );
            }
        }
    }


    /**
     * Before readyForRefresh the request is only recorded, and the last call's inline flag wins;
     * afterwards the status bar is shown, onRefresh runs when inline is true, and the pending
     * flags are cleared.
     */
    public void setShouldBeRefreshing(boolean shouldBeRefreshingInline) {
        if (readyForRefresh) {
            setRefreshing(true);
            if (shouldBeRefreshingInline) onRefresh();

            this.shouldBeRefreshing = this.shouldBeRefreshingInline = false;
            presenter.setupActionBar();
        }
        else {
            shouldBeRefreshing = true;
            this.shouldBeRefreshingInline = shouldBeRefreshingInline;
        }
    }

    public void setShouldBeComplete() {
        // Stops refreshing and refreshes the action bar and menu once ready; before that the
        // request is only recorded for the runner to replay.
        if (readyForRefresh) {
            setRefreshing(false);
            shouldBeComplete = false;
            presenter.setupActionBar();

            activityUtils.invalidateMenu();
        }
        else {
            shouldBeComplete = true;
        }
    }

    public void onRefresh() {
        if (presenter.activeArticle != null) {
            // Both outcomes end the refreshing state; on success showArticle renders whatever
            // presenter.activeArticle is after setActive, and on failure a toast appears only for
            // network or request-library errors.
            articlesService.getLatestArticle(presenter.setRequestKey(), presenter.activeArticle.getPath(), new SimpleObserver<Article>() {
                @Override public void onNext(Article article) {
                    setRefreshing(false);
                    presenter.setupActionBar();

                    presenter.setActive(article.getPath());
                    createThumbnail();
                    showArticle();
                }

                @Override public void onError(Throwable e) {
                    setRefreshing(false);
                    presenter.setupActionBar();

                    if (e instanceof NoNetworkException || e instanceof SpiceException)
                        Toaster.shortMessage(articleView, R.string.toast_network_error);
                }
            });
        }
    }

    /**
     * Cached on first use below API 11 and reused to move the thumbnail through its top margin.
     */
    RelativeLayout.LayoutParams gingerbreadParams;
    private final Handler handler;
    private Runnable delayedRunner;

    @Override
    public void scrolledTo(int yPos) {
        // From API 11 the thumbnail moves with setY, leaving the layout untouched; older versions
        // change the top margin and relayout. A scroll of 120 puts it at -120 either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            thumbContainer.setY(-yPos);
            scrollingTransparency(yPos);
        } else {
            if (gingerbreadParams == null)
                gingerbreadParams = (RelativeLayout.LayoutParams) thumbContainer.getLayoutParams();

            gingerbreadParams.topMargin = -yPos;
            thumbContainer.setLayoutParams(gingerbreadParams);
        }
    }



    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scrollingTransparency(int scrollY) {
        if(actionBarTransparency) {
            // delta is the distance from half the thumbnail height, using integer division. Over
            // the last 100 px the alpha ramps from 0 to 1: thumbHeight 617 gives 308, and scrollY
            // 258 gives delta 50 and alpha 0.5.
            float delta = (thumbHeight / 2) - scrollY;

            if (delta > 0 && delta < 100) {
                actionBarBackground.setAlpha(1 - (delta / 100));

                alphaFilled = alphaUnset = false;
            } else if (!alphaUnset && delta > 0) {
                alphaFilled = false;
                alphaUnset = true;
                actionBarBackground.setAlpha(0);
            } else if (!alphaFilled && delta < 0) {
                alphaUnset = false;
                alphaFilled = true;
                actionBarBackground.setAlpha(1);
            }
        }
    }

    @Override // From DrawerSlideListener
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onDrawerSliding(float offset) {
        // The drawer offset sets the alpha directly, but not after scrolling has made the
        // background fully opaque, and not in the side-list layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !alphaFilled && actionBarTransparency) {
            actionBarBackground.setAlpha(offset);
        }
    }


    public boolean isRefreshing() { return REFRESHING; }

    /**
     * Also asks the presenter to update the action-bar menu, and shows the status bar only while
     * refreshing.
     */
    public void setRefreshing(boolean refreshing) {
        REFRESHING = refreshing;

        presenter.updateActionBarMenu();

        if(statusBar != null) statusBar.setVisibility(refreshing ? VISIBLE : GONE);
    }
}
