package com.symebex.omg.screendelegate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.android.HasContextMenu;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.screenstate.StatefulPresenter;

import rx.Observer;

/**
 * Runs the landscape side list of the article screen for the list the article was opened from.
 * Subclasses give their view context and how the list is filled; by default the state is saved in
 * the shape the list screens restore from: "last-path", "last-position" and "current-page".
 */
public abstract class ScreenDelegate implements StatefulPresenter, HasContextMenu {
    protected static final String KEY_LAST_PATH = "last-path";
    protected static final String KEY_LAST_POSITION = "last-position";
    protected static final String KEY_CURRENT_PAGE = "current-page";
    /**
     * This matches the page size of the list screens, since they read "current-page" back.
     */
    private static final int PAGE_SIZE = 18;

    protected final ListView articlesList;
    protected final ArticleAdapter adapter;
    protected final ArticlesService articlesService;
    protected final ArticleScreen.Presenter presenter;

    /**
     * The state handed over by loadScreenDelegateState, or null. It is saved back unchanged while
     * the list is not loaded, so an early exit does not overwrite the list screen's state.
     */
    protected Bundle restoredState;
    protected String activePath;
    /**
     * Set by the first result. Until then onSaveScreenState returns restoredState unchanged.
     */
    private boolean loaded = false;
    /**
     * Set by onDropView and never cleared, so every later result is ignored.
     */
    private boolean dropped = false;
    /**
     * The open context menu, kept so onDropView can dismiss it. It is cleared when an entry is
     * picked.
     */
    private AlertDialog menu;

    public ScreenDelegate(ListView articlesList, ArticleAdapter adapter, ArticlesService articlesService, ArticleScreen.Presenter presenter) {
        this.articlesList = articlesList;
        this.adapter = adapter;
        this.articlesService = articlesService;
        this.presenter = presenter;
    }

    /**
     * Fills the list from the restored state (null when none) or with the default articles.
     */
    protected abstract void query(Bundle restored, Observer<Articles> observer);

    /**
     * savedInstanceState is not read. The list is filled from restoredState, so
     * onRestoreScreenState must run before this.
     */
    public void onLoad(Bundle savedInstanceState, String activePath) {
        this.activePath = activePath;
        query(restoredState, new SimpleObserver<Articles>() {
            @Override
            public void onNext(Articles articles) {
                // Results that arrive after the view is gone are dropped.
                if (dropped) return;
                adapter.replaceWith(articles);
                loaded = true;
                // Without a highlighted row the list goes back to where it was left.
                if (highlight(presenter.activeArticle, true) == -1 && restoredState != null && adapter.getRealCount() > 0) {
                    // positionKey lets subclasses read their own key. A missing value gives 0.
                    articlesList.setSelection(adapter.getPositionOrLast(restoredState.getInt(positionKey(), 0)));
                }
            }
        });
    }

    public void onDropView() {
        dropped = true;
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
    }

    public void setActiveArticle(Article article, boolean scrollTo) {
        highlight(article, scrollTo);
    }

    /**
     * Going back is treated the same as a forward change here.
     */
    public void setActiveArticleGoingBack(Article article, boolean scrollTo) {
        highlight(article, scrollTo);
    }

    /**
     * An article just fetched from the network, for example by following a link.
     */
    public void newArticle(Article article) {
        highlight(article, true);
    }

    public void setStarred(String path, boolean starred) {
        adapter.setItemStarredTo(path, starred);
    }

    /**
     * Returns the highlighted position, or -1 when the article is null or not in the list.
     */
    private int highlight(Article article, boolean scrollTo) {
        if (article == null) {
            adapter.clearActiveArticleSelection();
            return -1;
        }
        // A -1 means the path is not in the list. Subclasses may then append the article instead
        // of clearing.
        if (adapter.setActiveArticlePath(article.getPath()) == -1) {
            onArticleMissing(article);
        }
        // Read back after onArticleMissing, which may have added the article or cleared the
        // selection.
        int position = adapter.getActiveArticlePosition();
        if (scrollTo && position != -1) {
            articlesList.setSelection(position);
        }
        return position;
    }

    /**
     * Called when the active article is not in the list; by default nothing stays highlighted.
     */
    protected void onArticleMissing(Article article) {
        adapter.clearActiveArticleSelection();
    }

    /**
     * The key of the first visible position in this delegate's saved state.
     */
    protected String positionKey() {
        return KEY_LAST_POSITION;
    }

    @Override
    public void onRestoreScreenState(ScreenState screenState) {
        restoredState = screenState.entries;
    }

    @Override
    public final Bundle onSaveScreenState() {
        // This is final so the keep-until-loaded rule always holds. Subclasses override saveState
        // instead.
        return loaded ? saveState() : restoredState;
    }

    /**
     * Pages are counted in the list screens' 18-article steps: 19 articles make 2 pages.
     */
    protected Bundle saveState() {
        Bundle state = new Bundle();
        state.putString(KEY_LAST_PATH, adapter.getLastItemPath());
        state.putInt(KEY_LAST_POSITION, articlesList.getFirstVisiblePosition());
        // Ceiling division with a floor of 1: 0 articles give 1 page, 36 give 2, 37 give 3.
        state.putInt(KEY_CURRENT_PAGE, Math.max(1, (adapter.getRealCount() + PAGE_SIZE - 1) / PAGE_SIZE));
        return state;
    }

    @Override
    public boolean shouldShowMenu(int id) {
        // A position without an article gets no menu.
        return adapter.getItem(id) != null;
    }

    /**
     * Entries as in the archive screen: 0 = star/unstar, 1 = read/unread, 2 = share.
     */
    @Override
    public void showMenuForId(int id) {
        final Article article = adapter.getItem(id);
        if (article == null) return;
        String[] entries = new String[] {
                (article.isStarred() ? "Unstar" : "Star"),
                (article.isUnread() ? "Mark as read" : "Mark as unread"),
                "Share"
        };
        // Kept in a field so onDropView can dismiss the dialog.
        menu = new AlertDialog.Builder(articlesList.getContext())
                .setTitle(article.getTitle())
                .setItems(entries, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before acting, so onDropView does not dismiss a dialog that is
                        // already closing.
                        menu = null;
                        onMenuResult(article, which);
                    }
                })
                .show();
    }

    private void onMenuResult(Article article, int which) {
        // The new values are taken before the adapter flips the flags of this same article.
        final String path = article.getPath();
        switch (which) {
            case 0:
                boolean starred = !article.isStarred();
                articlesService.setArticleToStarred(starred, path);
                adapter.setItemStarredTo(path, starred);
                // The article open in the reader is updated too, so the action bar's star matches
                // the list.
                if (presenter.activeArticle != null && path.equals(presenter.activeArticle.getPath())) {
                    presenter.activeArticle.setStarred(starred);
                    presenter.setupActionBar();
                }
                break;
            case 1:
                // Unread has no action bar state, so only the service and the list are updated.
                boolean unread = !article.isUnread();
                articlesService.setArticleToUnread(unread, path);
                adapter.setItemUnreadTo(path, unread);
                break;
            case 2:
                article.startShareIntent(articlesList.getContext());
                break;
        }
    }

    @Override
    public void onClick(int position) {
        Article article = adapter.getItem(position);
        if (article != null) {
            // highlight() is bypassed here, so the list does not scroll to the clicked row.
            presenter.setActiveFromOnClick(article.getPath(), true);
            adapter.setActiveArticlePath(article.getPath());
        }
    }
}
