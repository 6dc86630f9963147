/*
 * Base for views that show a list of articles. It injects its services, inflates the list layout
 * and takes its adapter from the presenter that a subclass returns. After inflation it binds the
 * ListView, registers it for context menus and picks divider styling by screen size. A click on an
 * article row opens that article through Flow, and the list and two popups are exposed so the
 * presenter can drive them.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.symebex.omg.R;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.android.ArticleList;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.ArticleScreen;

import flow.Flow;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.Popup;

public abstract class ArticleListView extends RelativeLayout implements ArticleList.View {
  @Inject ArticlesService articlesService;
  @Inject ActivityUtils activityUtils;
  @Inject Flow flow;
  @InjectView(R.id.articles_view_listview) ListView list;
  protected ArticleAdapter adapter;

  protected final ConfirmerPopup confirmerPopup;
  protected final ContextMenuPopup contextMenuPopup;

  protected ArticleListView(final Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injection comes first so that activityUtils and flow are already set when onFinishInflate
    // and click handling use them.
    Mortar.inject(context, this);
    LayoutInflater.from(context).inflate(R.layout.articles_view, this, true);
    confirmerPopup = new ConfirmerPopup(context);
    contextMenuPopup = new ContextMenuPopup(context);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // The constructor has already inflated articles_view into this layout, so the ListView can be
    // found among its children.
    ButterKnife.inject(this);
    activityUtils.registerForContextMenu(list);
    // The list displays the presenter's adapter, and articleClick reads from the same data;
    // getPresenter must not return null here.
    adapter = getPresenter().adapter;
    list.setAdapter(adapter);
    // The resource string picks a different value per screen-size qualifier; the four wide layouts
    // get a 1px grey divider, all others a transparent one of no height (a colour's own height,
    // -1, would overlap the rows and put the row above in first place).
    switch(getResources().getString(R.string.article_adapter_orienation)) {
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
  }

  @OnItemClick(R.id.articles_view_listview)
 public void articleClick(long id) {
    // Don't open the list footer
    if((int)id != adapter.getRealCount()) {
      // With a getRealCount of 10, ids 0 to 9 open articles and id 10, the footer row, is skipped;
      // the row id serves as the item index.
      Article article = adapter.getItem((int)id);
      flow.goTo(new ArticleScreen(getPresenter().getViewContextName(), article.getPath()));
    }
  }

  @Override
  public ListView getList() {
    return list;
  }

  @Override public Popup<Confirmation, Boolean> getConfirmerPopup() {
    return confirmerPopup;
  }

  @Override
  public Popup<ContextMenu, ContextMenuPopup.ContextMenuInfo> getContextMenuPopup() {
    return contextMenuPopup;
  }

  protected abstract ArticleList<? extends ArticleList.View> getPresenter();
}
