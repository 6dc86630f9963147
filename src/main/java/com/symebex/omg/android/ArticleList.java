/*
 * Base presenter for article lists shown in a view that exposes the ListView, two popups and
 * loading calls. On load it binds a confirmation popup and a per-row context menu popup to that
 * view, and on drop it unbinds them. Popup results update both the ArticlesService and the
 * ArticleAdapter. The page, first visible position and last item path are saved as screen state
 * and passed back to the view's reloadArticles on restore. Subclasses supply the initial action
 * bar and the menu updates.
 */
package com.symebex.omg.android;

import android.os.Bundle;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.screenstate.StatefulPresenter;
import com.symebex.omg.views.Confirmation;
import com.symebex.omg.views.ContextMenu;
import com.symebex.omg.views.ContextMenuPopup;

import java.util.ArrayList;

import flow.Flow;

import mortar.Popup;
import mortar.PopupPresenter;
import mortar.ViewPresenter;

import rx.functions.Action0;

/**
 * Presenter for a list of articles: owns the adapter, the "Mark all as read" confirmation, the row
 * menu and the list's screen state ("last-path", "last-position", "current-page").
 */
public abstract class ArticleList<V extends android.view.View & ArticleList.View> extends ViewPresenter<V>
        implements StatefulPresenter, HasContextMenu {

    public interface View {
        void getArticles();

        void reloadArticles(String lastPath, int position, int page);

        ListView getList();

        Popup<Confirmation, Boolean> getConfirmerPopup();

        Popup<ContextMenu, ContextMenuPopup.ContextMenuInfo> getContextMenuPopup();
    }

    protected final ActionBarOwner actionBar;
    protected final ArticlesService articlesService;
    protected final ActivityUtils activityUtils;
    protected final Flow flow;
    protected final Tracker tracker;
    public final ArticleAdapter adapter;
    /**
     * Current page of results, starting at 1; saved as "current-page" and restored with a default
     * of 1.
     */
    public int CURRENT_PAGE = 1;
    /**
     * Subclasses may add entries here. onSaveScreenState returns this bundle with the list's own
     * keys added and starts a fresh one, so extra entries go into a single save only.
     */
    protected Bundle saveState = new Bundle();
    /**
     * Position recorded by dropViewWithLastPosition, used by saves made while no view is attached.
     */
    private int lastPosition = 0;

    public final PopupPresenter<Confirmation, Boolean> markAllAsReadConfirmer;
    public final PopupPresenter<ContextMenu, ContextMenuPopup.ContextMenuInfo> contextMenuConfirmer;

    public ArticleList(ActionBarOwner actionBar, ArticlesService articlesService, ActivityUtils activityUtils, Flow flow, Tracker tracker) {
        this.actionBar = actionBar;
        this.articlesService = articlesService;
        this.activityUtils = activityUtils;
        this.flow = flow;
        this.tracker = tracker;
        adapter = new ArticleAdapter(activityUtils.getContext(), R.layout.article_row, false, this);
        adapter.setScreenOrientation(activityUtils.getContext().getString(R.string.article_adapter_orienation));

        // getViewContextName is called from this constructor, before any subclass field is
        // initialised, so its implementation must not read those fields. The names keep each
        // list's popup presenters apart.
        markAllAsReadConfirmer = new PopupPresenter<Confirmation, Boolean>("markAllAsReadConfirmer-" + getViewContextName().name()) {
            @Override
            protected void onPopupResult(Boolean markAllAsRead) {
                if (markAllAsRead) {
                    markAllAsRead();
                }
            }
        };

        contextMenuConfirmer = new PopupPresenter<ContextMenu, ContextMenuPopup.ContextMenuInfo>("contextMenuConfirmer-" + getViewContextName().name()) {
            @Override
            protected void onPopupResult(ContextMenuPopup.ContextMenuInfo result) {
                // The article is looked up by the position carried in the result, and a position
                // with no article does nothing. Each toggle flips the state read before the
                // change, in both the service and the adapter.
                Article article = adapter.getItem(result.position);
                if (article == null) {
                    return;
                }
                // Menu entries: 0 = star/unstar, 1 = read/unread, 2 = share
                switch (result.menu) {
                    case 0:
                        articlesService.setArticleToStarred(!article.isStarred(), article.getPath());
                        adapter.setItemStarredTo(article.getPath(), !article.isStarred());
                        break;
                    case 1:
                        articlesService.setArticleToUnread(!article.isUnread(), article.getPath());
                        adapter.setItemUnreadTo(article.getPath(), !article.isUnread());
                        // In the Unread list the row is removed when the article no longer reports
                        // unread after the adapter update.
                        if (getViewContextName() == ViewContext.UNREAD && !article.isUnread()) {
                            adapter.remove(article);
                        }
                        break;
                    case 2:
                        article.startShareIntent(activityUtils.getContext());
                        break;
                }
            }
        };
    }

    public abstract void setInitialActionBar();

    protected abstract void updateActionBarMenu();

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        if (getView() != null) {
            markAllAsReadConfirmer.takeView(getView().getConfirmerPopup());
            contextMenuConfirmer.takeView(getView().getContextMenuPopup());
            setInitialActionBar();
        }
    }

    @Override
    public void dropView(V view) {
        // Popups are unbound only for the current view, so dropping an old view leaves a newer
        // view's popups in place.
        if (view == getView()) {
            markAllAsReadConfirmer.dropView(view.getConfirmerPopup());
            contextMenuConfirmer.dropView(view.getContextMenuPopup());
        }
        super.dropView(view);
    }

    public void dropViewWithLastPosition(V view, int lastPosition) {
        this.lastPosition = lastPosition;
        dropView(view);
    }

    public ArrayList<ActionBarOwner.MenuAction> getActionBarMenu() {
        ArrayList<ActionBarOwner.MenuAction> menu = new ArrayList<>();
        menu.add(MenuActionFactory.UnreadButton(new Action0() {
            @Override
            public void call() {
                // Confirming reaches markAllAsRead through markAllAsReadConfirmer's onPopupResult;
                // cancelling does nothing.
                markAllAsReadConfirmer.show(new Confirmation(OMGFlavourValues.UNREAD_ACTION_TITLE,
                        OMGFlavourValues.UNREAD_ACTION_DIALOG_TITLE, OMGFlavourValues.UNREAD_ACTION_CONFIRM, "Cancel"));
            }
        }).setCondensedTitle(R.string.actionbar_mark_read_condensed));
        return menu;
    }

    protected void markAllAsRead() {
        // The adapter marks its items read and returns the list that is passed to the service.
        articlesService.setAllToRead(adapter.setAllToReadAndGetList());
    }

    @Override
    public Bundle onSaveScreenState() {
        Bundle state = saveState;
        saveState = new Bundle();
        state.putString("last-path", adapter.getLastItemPath());
        // With a view attached, a first visible row of 14 saves last-position 14; without a view,
        // the value from dropViewWithLastPosition is saved.
        state.putInt("last-position", getView() != null ? getView().getList().getFirstVisiblePosition() : lastPosition);
        state.putInt("current-page", CURRENT_PAGE);
        return state;
    }

    @Override
    public void onRestoreScreenState(ScreenState restoredState) {
        CURRENT_PAGE = restoredState.entries.getInt("current-page", 1);
        // A missing key reads as 0. Without a view, only the page and position are kept, in the
        // fields.
        lastPosition = restoredState.entries.getInt("last-position");
        if (getView() != null) {
            getView().reloadArticles(restoredState.entries.getString("last-path"), lastPosition, CURRENT_PAGE);
        }
    }

    @Override
    public void showMenuForId(int id) {
        Article article = adapter.getItem(id);
        // Each label offers the opposite of the article's current state, and the labels follow the
        // switch's order.
        contextMenuConfirmer.show(new ContextMenu(article.getTitle(), id, new String[]{
                article.isStarred() ? OMGFlavourValues.CONTEXT_MENU_UNSTAR : OMGFlavourValues.CONTEXT_MENU_STAR,
                article.isUnread() ? OMGFlavourValues.CONTEXT_MENU_READ : OMGFlavourValues.CONTEXT_MENU_UNREAD,
                OMGFlavourValues.CONTEXT_MENU_SHARE}));
    }

    @Override
    public boolean shouldShowMenu(int id) {
        return adapter.getItem(id) != null;
    }

    @Override
    public void onClick(int position) {
        Article article = adapter.getItem(position);
        if (article != null) {
            // The article opens with this list's view context.
            flow.goTo(new ArticleScreen(getViewContextName(), article.getPath()));
        }
    }
}
