package com.symebex.omg.screendelegate;

import android.os.Bundle;
import android.widget.ListView;

import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.data.Articles;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.data.Categories;
import com.symebex.omg.data.Category;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.screens.SingleCategoryScreen;

import rx.Observer;

/**
 * Side list for a category's list. The category is only known from the restored state; without it
 * the latest articles are shown and no state is saved.
 */
public class SingleCategoryScreenDelegate extends ScreenDelegate {
    /**
     * Null until a restored state names a category. While it is null, saveState returns null.
     */
    private Category category;

    public SingleCategoryScreenDelegate(ListView articlesList, ArticleAdapter adapter, ArticlesService articlesService, ArticleScreen.Presenter presenter) {
        super(articlesList, adapter, articlesService, presenter);
    }

    @Override
    protected void query(Bundle restored, Observer<Articles> observer) {
        String xmlName = (restored == null) ? null : restored.getString(SingleCategoryScreen.LAST_ACTIVE_CATEGORY_XML_NAME_KEY);
        if (xmlName != null) {
            // The result is used without a null check, so the saved name must match a known
            // category.
            category = new Categories().getAnyCategoryByXMLName(xmlName);
            // Same query as the category list's reload, so both show the same articles.
            articlesService.getInCategorySince(category.name, restored.getString(KEY_LAST_PATH), true, observer);
        } else {
            articlesService.getMaxPaged(observer);
        }
    }

    @Override
    protected Bundle saveState() {
        // Without a category the latest articles were shown. Once loaded, this saves null instead
        // of a category list state.
        if (category == null) return null;
        Bundle state = super.saveState();
        // The category is saved under the category screen's key, so that screen reopens the same
        // category.
        state.putString(SingleCategoryScreen.LAST_ACTIVE_CATEGORY_XML_NAME_KEY, category.XMLName);
        return state;
    }

    @Override
    public ViewContext getViewContextName() {
        return ViewContext.SINGLE_CATEGORY;
    }
}
