package com.symebex.omg.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symebex.omg.R;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.android.ArticleList;
import com.symebex.omg.android.Refreshable;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.ArticlesService;

import flow.Flow;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.Popup;

/**
 * Views extending this one will benefit from an automatic pull-to-refresh feature, as well as
 * injection of {@link #articlesService}, {@link #activityUtils} and {@link #flow}.  You can also
 * utilise the pre-made {@link #confirmerPopup}/{@link #contextMenuPopup} instances.
 * <p/>
 * The pull-to-refresh is handled by the {@link com.symebex.omg.android.Refreshable} presenter
 * returned from {@link #getPresenter()}.
 */
public abstract class RefreshableView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener,
    ArticleList.View {

  @Inject protected ArticlesService articlesService;
  @Inject protected ActivityUtils activityUtils;
  @Inject protected Flow flow;

  @InjectView(R.id.articles_view_listview) ListView list;

  public ArticleAdapter adapter;

  protected final ConfirmerPopup confirmerPopup;
  protected final ContextMenuPopup contextMenuPopup;

  /**
   * Injection runs before inflation so the subclass presenter and services exist when
   * onFinishInflate uses them.
   */
  public RefreshableView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Mortar.inject(context, this);
    LayoutInflater.from(context).inflate(R.layout.articles_view, this, true);

    setOnRefreshListener(this);
    confirmerPopup = new ConfirmerPopup(context);
    contextMenuPopup = new ContextMenuPopup(context);
  }

  @Override public ListView getList() {
    return list;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Binds list from the inflated layout; everything below dereferences list, so this must stay
    // first after super.
    ButterKnife.inject(this);
    list.setOnScrollListener(getPresenter().endlessScrollListener);
    setColorScheme(R.color.ActionBar_Progress, R.color.ActionBar_Progress2, R.color.ActionBar_Progress3,
        R.color.ActionBar_Progress4);
    // The adapter is owned by the presenter, so it survives view recreation and is shared with the
    // presenter.
    adapter = getPresenter().adapter;
    list.setAdapter(adapter);

    // The resource string differs per configuration qualifier; only the listed large-screen
    // variants get a one pixel grey divider, everything else a transparent one of no height (a
    // colour's own height, -1, would overlap the rows and put the row above in first place).
    switch (getResources().getString(R.string.article_adapter_orienation)) {
      case "sw600dp":
      case "sw600dp-land":
      case "sw720dp":
      case "sw720dp-land":
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.Grey_C)));
        list.setDividerHeight(1);
        break;
      default:
        list.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        list.setDividerHeight(0);
    }

    // Reposts itself until the view is attached and has a window token, then marks refreshing as
    // allowed and replays a refresh requested earlier.
    new Handler().post(new Runnable() {
      @Override public void run() {
        if (getWindowToken() == null) {
          post(this);
        } else {
          refreshReady = true;
          if (refreshPending) {
            // false so the deferred request still triggers onRefresh and starts loading.
            setShouldBeRefreshing(false);
          }
        }
      }
    });
  }

  @Override public void onRefresh() {
    getPresenter().initRefresh();
  }

  @Override public Popup<Confirmation, Boolean> getConfirmerPopup() {
    return confirmerPopup;
  }

  @Override public Popup<ContextMenu, ContextMenuPopup.ContextMenuInfo> getContextMenuPopup() {
    return contextMenuPopup;
  }

  /**
   * Pending or actual refreshes are initiated through this method.
   *
   * @param refreshHandled If <code>true</code> then {@link #onRefresh()} will not be called.
   */
  public void setShouldBeRefreshing(boolean refreshHandled) {
    // Before the window token exists the request is only recorded; the posted runnable in
    // onFinishInflate replays it once.
    if (refreshReady) {
      refreshPending = false;
      setRefreshing(true);

      if (!refreshHandled) {
        onRefresh();
      }
    } else {
      refreshPending = true;
    }
  }

  protected abstract Refreshable<? extends RefreshableView> getPresenter();

  // Refreshes requested before the view has a window token are deferred until it has one.
  private boolean refreshReady = false; // the view has a window token
  private boolean refreshPending = false; // a refresh is pending
}
