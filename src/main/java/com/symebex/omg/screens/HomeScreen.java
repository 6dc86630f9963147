/*
 * Defines the home screen, whose module supplies a starting context, a pager activity check and a
 * shared state proxy to the home views. On load, the presenter first asks the ScreenStateOwner to
 * restore its state. Only if that fails and there is no saved instance state does it pick the
 * pager page from the start context or the startup-screen preference. On leaving its scope, it
 * saves a bundle holding the current page and the subordinate states stored in
 * ScreenStateOwnerProxy.
 */
package com.symebex.omg.screens;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.symebex.omg.Keys;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.HomeViewAdapter;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.android.IsInPager;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.screenstate.ScreenState;
import com.symebex.omg.screenstate.ScreenStateOwner;
import com.symebex.omg.screenstate.StatefulPresenter;
import com.symebex.omg.views.HomeView;
import com.symebex.omg.views.LatestView;
import com.symebex.omg.views.StarredView;
import com.symebex.omg.views.UnreadView;

import dagger.Provides;

import flow.Layout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import mortar.ViewPresenter;

@Layout(R.layout.view_home)
public class HomeScreen extends OMGBlueprint {

    /**
     * The no-argument constructor sets UNDEFINED, which makes the presenter fall back to the
     * startup-screen preference.
     */
    private final ViewContext startContext;

    public HomeScreen() {
        startContext = ViewContext.UNDEFINED;
    }

    public HomeScreen(ViewContext startContext) {
        this.startContext = startContext;
    }

    @Override
    public ViewContext getSidebarId() {
        return ViewContext.HOME;
    }

    @Override
    public String getMortarScopeName() {
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        // Each call builds a new module carrying this screen's start context, which the module
        // exposes under the StartingContext qualifier.
        return new DaggerModule(startContext);
    }

    @dagger.Module(
            addsTo = Main.Module.class,
            injects = {
                    LatestView.class,
                    StarredView.class,
                    UnreadView.class,
                    HomeViewAdapter.class,
                    HomeView.class,
            }
    )
    public static class DaggerModule {

        private final ViewContext startContext;

        public DaggerModule(ViewContext startContext) {
            this.startContext = startContext;
        }

        @StartingContext
        @Provides
        @Singleton
        ViewContext provideStartingContext() {
            return startContext;
        }

        @Provides @Singleton
        IsInPager.Adapter providePagerStrip(final Presenter presenter) {
            // Asks whichever home view the presenter has now, so a recreated view is the one read.
            return new IsInPager.Adapter() {
                @Override public boolean isActive(ViewContext context) {
                    // When no view is attached, isActive reports false for every context instead
                    // of failing.
                    return presenter.provideHomeView() != null && presenter.provideHomeView().isActive(context);
                }
            };
        }

        @Provides @Singleton
        ScreenStateOwnerProxy provideScreenStateOwnerProxy() {
            // As a singleton, the same proxy reaches the presenter and every other injector in
            // this scope, so the subordinate states are shared among them.
            return new ScreenStateOwnerProxy();
        }
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    private @interface StartingContext {}

    @Singleton
    public static class Presenter extends ViewPresenter<HomeView> implements StatefulPresenter {

        public static final String KEY_PROXY_SAVE_STATE = "proxy-save-state";
        private final String KEY_LAST_ACTIVE_PAGE = "last-active-page";
        private final ActionBarOwner actionBar;
        private final ScreenStateOwnerProxy ssoProxy;
        private final ScreenStateOwner screenStateOwner;
        private final SharedPreferences prefs;
        private final ViewContext startContext;

        @Inject
        Presenter(ActionBarOwner actionBar, ScreenStateOwnerProxy ssoProxy,
                  ScreenStateOwner screenStateOwner, SharedPreferences prefs,
                  @StartingContext ViewContext startContext) {
            this.actionBar = actionBar;
            this.ssoProxy = ssoProxy;
            this.screenStateOwner = screenStateOwner;
            this.prefs = prefs;
            this.startContext = startContext;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            setupActionBar();

            // When the state owner reports that it loaded a state, the start page choice below is
            // skipped entirely.
            if(!screenStateOwner.loadScreenState(this)) {
                // A non-null bundle means the view is being rebuilt from instance state, so no
                // start page is forced.
                if (savedInstanceState == null) {
                    ViewContext toSwitchTo = startContext;
                    if (toSwitchTo == ViewContext.UNDEFINED) {
                        // With no explicit start context, the startup-screen preference decides
                        // (default "Home"), and Keys maps it to a sidebar item.
                        String value = prefs.getString("startup-screen", "Home");
                        toSwitchTo = Keys.getSidebarItemForDefault(value);
                    }

                    // For example, UNREAD selects pager page 1 and STARRED page 2. Every other
                    // value leaves the pager where it is, and nothing moves if no view is
                    // attached.
                    switch (toSwitchTo) {
                        case UNREAD:
                            if (getView() != null) getView().pager.setCurrentItem(1);
                            break;
                        case STARRED:
                            if (getView() != null) getView().pager.setCurrentItem(2);
                            break;
                    }
                }
            }
        }

        @Override
        protected void onSave(Bundle outState) {
            super.onSave(outState);
        }

        @Override
        protected void onExitScope() {
            super.onExitScope();
            // State is saved only when the scope exits, after the superclass has handled the exit.
            screenStateOwner.saveScreenState(this);
        }

        public void setupActionBar() {
            actionBar.setDrawerEnabled(true, true);
        }

        public HomeView provideHomeView() {
            return getView();
        }

        @Override
        public Bundle onSaveScreenState() {
            Bundle saveBundle = new Bundle();
            // The proxy's bundle is stored under KEY_PROXY_SAVE_STATE. The page index is added
            // only when a view is attached, so restoring without it makes getInt return 0, the
            // first page.
            saveBundle.putBundle(KEY_PROXY_SAVE_STATE, ssoProxy.getSubordinateStates());
            if(getView() != null) {
                saveBundle.putInt(KEY_LAST_ACTIVE_PAGE, getView().pager.getCurrentItem());
            }
            return saveBundle;
        }

        @Override
        public void onRestoreScreenState(ScreenState restoredState) {
            if(getView() != null) {
                // The page is restored first. Then the proxy's entire bundle is replaced by the
                // saved one, discarding any states stored since.
                getView().pager.setCurrentItem(restoredState.entries.getInt(KEY_LAST_ACTIVE_PAGE));
            }
            ssoProxy.restoreSubordinateStates(restoredState.entries.getBundle(KEY_PROXY_SAVE_STATE));
        }

        @Override
        public ViewContext getViewContextName() {
            return ViewContext.HOME;
        }
    }

    public static class ScreenStateOwnerProxy {

        private Bundle saveStates;

        {
            saveStates = new Bundle();
        }

        public Bundle getSubordinateStates() {
            return saveStates;
        }

        public boolean loadSubordinateState(StatefulPresenter presenter) {
            // States are keyed by the presenter's ViewContext name, giving one entry per context.
            // A second presenter with the same context overwrites the first on save.
            ScreenState state = saveStates.getParcelable(presenter.getViewContextName().name());
            boolean couldLoad;

            if(state != null) {
                presenter.onRestoreScreenState(state);
                couldLoad = true;
            } else {
                couldLoad = false;
            }
            return couldLoad;
        }

        public void saveSubordinateState(StatefulPresenter presenter) {
            saveStates.putParcelable(presenter.getViewContextName().name(),
                    new ScreenState(presenter.getViewContextName(), presenter.onSaveScreenState()));
        }

        public void restoreSubordinateStates(Bundle bundle) {
            // This replaces the whole map rather than merging entries into it.
            saveStates = bundle;
        }
    }

}
