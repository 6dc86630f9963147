/*
 * The home screen container: a ViewPager of pages with a tab strip, driven by a HomeViewAdapter.
 * After inflation it binds its views, gives the adapter to the pager and the strip, and registers
 * with the screen state owner and the home presenter; on detach it drops both again in reverse
 * order. It also reports whether a given page context belongs to the page currently shown.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.HomeViewAdapter;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.IsInPager;
import com.symebex.omg.android.OMGPagerStrip;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.screenstate.ScreenStateOwner;

import javax.inject.Inject;

import mortar.Mortar;

public class HomeView extends RelativeLayout implements IsInPager.Adapter, ScreenStateOwner.View {
    @InjectView(R.id.home_view_viewpager) public ViewPager pager;
    @InjectView(R.id.home_view_strip) public OMGPagerStrip strip;
    private HomeViewAdapter adapter;

    @Inject HomeScreen.Presenter presenter;
    @Inject ActionBarOwner actionBar;
    @Inject HomeScreen.ScreenStateOwnerProxy ssoProxy;
    @Inject ScreenStateOwner screenStateOwner;

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);

        adapter = new HomeViewAdapter(getContext());
        pager.setAdapter(adapter);
        strip.init(pager, adapter);
        screenStateOwner.takeView(this);
        presenter.takeView(this);
        presenter.setupActionBar();
        // Runs last, so the menu is updated for whatever page the pager shows once its adapter is
        // set.
        adapter.updateMenu(pager.getCurrentItem());
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
        screenStateOwner.dropView(this);
    }

    @Override
    public boolean isActive(ViewContext context) {
        // Compares by identity: the result is true only when context is the very ViewContext of
        // the current page, for example current item 2 and a context taken from pages.get(2).
        return context == adapter.pages.get(pager.getCurrentItem()).context;
    }

    @Override
    public Context getMortarContext() {
        return getContext();
    }
}
