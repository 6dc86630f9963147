package com.symebex.omg.screendelegate;

import android.widget.ListView;

import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.ArticleScreen;

/**
 * A category's list opened from the Categories screen; kept under that screen's view context.
 */
public class CategoriesScreenDelegate extends SingleCategoryScreenDelegate {

    public CategoriesScreenDelegate(ListView articlesList, ArticleAdapter adapter, ArticlesService articlesService, ArticleScreen.Presenter presenter) {
        super(articlesList, adapter, articlesService, presenter);
    }

    /**
     * Only the view context differs from the single-category list. The query and the saved state,
     * including the category key, come from the superclass.
     */
    @Override
    public ViewContext getViewContextName() {
        return ViewContext.CATEGORIES;
    }
}
