/*
 * Shows a grid of categories and opens a category's own screen when one is tapped. Once inflated
 * it binds the grid, attaches a new adapter, registers with the presenter and sets the initial
 * action bar; detaching unregisters it. Clicks arrive through the listener bound to
 * onCategoryClick, which looks the category up in the adapter and navigates with Flow.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.symebex.omg.R;
import com.symebex.omg.adapters.CategoriesAdapter;
import com.symebex.omg.data.Category;
import com.symebex.omg.screens.CategoriesScreen;
import com.symebex.omg.screens.SingleCategoryScreen;

import flow.Flow;

import javax.inject.Inject;

import mortar.Mortar;

public class CategoriesView extends FrameLayout {
    @Inject CategoriesScreen.Presenter presenter;
    @Inject Flow flow;

    @InjectView(R.id.categories_view_grid) GridView grid;

    private CategoriesAdapter adapter;

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.inject(this);
        adapter = new CategoriesAdapter(getContext());
        grid.setAdapter(adapter);
        // Runs before setInitialActionBar, so the presenter already holds this view when the
        // action bar is set.
        presenter.takeView(this);
        presenter.setInitialActionBar();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        presenter.dropView(this);
    }

    @OnItemClick(R.id.categories_view_grid)
    void onCategoryClick(long id) {
        // The row id is cast to int and used as the adapter position.
        Category category = adapter.getItem((int) id);
        flow.goTo(new SingleCategoryScreen(category));
    }
}
