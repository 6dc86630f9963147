/*
 * Main acts as a mortar Blueprint for an activity: it takes its scope name from the activity and
 * its Dagger modules from Modules.list. Main.Module supplies activity-level objects, mostly as
 * singletons, and builds them from the activity it holds. Main.Presenter is the navigation owner.
 * It tells ScreenStateOwner whether navigation is moving forward or back, handles the Up action
 * differently for each screen type, and on a fresh start opens the startup screen named in
 * preferences. blueprintForScreen turns a ViewContext into a screen and sends any unlisted value
 * to HomeScreen.
 */
package com.symebex.omg.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.octo.android.robospice.SpiceManager;
import com.symebex.omg.ActivityContainer;
import com.symebex.omg.ArticleActivity;
import com.symebex.omg.BaseActivity;
import com.symebex.omg.Keys;
import com.symebex.omg.MainActivity;
import com.symebex.omg.Modules;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.adapters.ArticleAdapter;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.network.OhsoSpiceManager;
import com.symebex.omg.network.WordPressSpiceService;
import com.symebex.omg.push.NemoService;
import com.symebex.omg.push.PushService;
import com.symebex.omg.screens.AboutScreen;
import com.symebex.omg.screens.ArticleScreen;
import com.symebex.omg.screens.CategoriesScreen;
import com.symebex.omg.screens.CommentScreen;
import com.symebex.omg.screens.EmptyStartScreen;
import com.symebex.omg.screens.FeedbackScreen;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.screens.SettingsScreen;
import com.symebex.omg.screens.SingleCategoryScreen;
import com.symebex.omg.screens.TipsScreen;
import com.symebex.omg.screenstate.ScreenStateOwner;
import com.symebex.omg.util.PicassoUtil;
import com.symebex.omg.views.SidebarView;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import flow.Backstack;
import flow.Flow;
import flow.Parcer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;
import javax.inject.Singleton;

import mortar.Blueprint;

public class Main implements Blueprint {

    /**
     * Both the scope name and the module list come from this activity, so a Main cannot be shared
     * across activities.
     */
    final BaseActivity activity;

    public Main(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getMortarScopeName() {
        return activity.getFullName();
    }

    @Override
    public Object getDaggerModule() {
        // The Dagger modules of this scope are whatever Modules.list builds for this activity.
        return Modules.list(activity);
    }

    /**
     * Separates the application Tracker binding from any other Tracker binding through its
     * qualified key.
     */
    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AppTracker {
    }

    /**
     * library = true lets bindings go unused without errors, and addsTo = ApplicationModule means
     * this module extends that module's graph instead of standing alone.
     */
    @dagger.Module(injects = {MainActivity.class, ArticleActivity.class, MainView.class,
            ArticleAdapter.class, SidebarView.class
    }, addsTo = ApplicationModule.class,
            library = true)
    public static class Module {

        // Every provider below reads its context, resources or application from this activity.
        private final BaseActivity activity;

        public Module(BaseActivity activity) {
            this.activity = activity;
        }

        @Provides
        @Singleton
        @AppTracker
        Tracker provideAppTracker() {
            // The cast requires the activity's application to be an OMGApplication; any other
            // Application type throws ClassCastException here.
            return ((OMGApplication) activity.getApplication()).getTracker(OMGApplication.TrackerName.APP);
        }

        @Provides @Singleton
        ActionBarOwner provideActionBarOwner() {
            // The drawable and the colour are read from the activity's resources the first time
            // this is called, and the singleton scope keeps that result.
            return new ActionBarOwner(activity.getResources().getDrawable(R.drawable.pager_strip_bg),
                    new ColorDrawable(activity.getResources().getColor(R.color.Primary)));
        }

        @Provides @Singleton
        ScreenStateOwner provideScreenStateOwner() {
            // Returns the activity's existing owner instead of creating one, so the activity and
            // the presenter share its going-forward and going-back state.
            return activity.getScreenStateOwner();
        }

        @Provides @Singleton
        SpiceManager provideSpiceManager() {
            return new OhsoSpiceManager(WordPressSpiceService.class);
        }

        @Provides @Singleton
        NemoService provideNemoService(SharedPreferences prefs, ArticlesService articlesService) {
            // The NemoService gets the application context rather than the activity itself.
            return new NemoService(prefs, activity.getApplicationContext());
        }

        // This binding is unscoped, so every injection calls getSharedPreferences again.
        @Provides
        SharedPreferences provideSharedPreferences() {
            return OMGApplication.get(activity).getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);
        }

        @Provides @Singleton
        Picasso providePicasso() {
            return PicassoUtil.getPicasso(activity);
        }

        @Provides Flow
        provideAppFlow(OMGFlowOwner presenter) {
            // This Flow is read from the singleton presenter's getFlow() on each injection.
            return presenter.getFlow();
        }

        /**
         * Returns true if Play Services are active, false otherwise.
         */
        @Provides @PlayServices
        boolean providePlayServicesActive() {
            // Not scoped, so every injection checks Play Services again.
            return PushService.checkPlayServices(activity);
        }

        /**
         * Returns the GCM instance.
         *
         * @return The GoogleCloudMessaging service instance.
         */
        @Provides @PlayServices
        GoogleCloudMessaging provideGCM() {
            // Not scoped, so every injection calls GoogleCloudMessaging.getInstance again.
            return GoogleCloudMessaging.getInstance(activity);
        }

        @Provides @Singleton
        ActivityUtils provideActivityUtils() {
            return new ActivityUtils();
        }

        @Provides @Singleton
        OMGFlowOwner provideGlobalPresenter(Parcer<Object> parcer, SharedPreferences prefs, ScreenStateOwner sso) {
            // The presenter keeps the single SharedPreferences instance handed to it here and
            // reads "startup-screen" from it in doDefault.
            return new Presenter(parcer, prefs, sso);
        }

        @Provides @Singleton
        Container providePreflight() {
            return new ActivityContainer(activity);
        }
    }

    /**
     * Extends OMGFlowOwner with screen-specific back and Up navigation. It reports navigation
     * direction to the ScreenStateOwner and decides the first screen to show.
     */
    public static class Presenter extends OMGFlowOwner {

        /**
         * Only onLoad sets this flag, when a saved Bundle is present, and nothing here clears it,
         * so it stays true for the rest of this presenter's life.
         */
        private boolean isRestoring = false;
        private final SharedPreferences prefs;
        private final ScreenStateOwner screenStateOwner;

        Presenter(Parcer<Object> flowParcer, SharedPreferences preferences, ScreenStateOwner screenStateOwner) {
            super(flowParcer);
            this.prefs = preferences;
            this.screenStateOwner = screenStateOwner;
        }

        @Override
        public void go(Backstack backstack, Flow.Direction flowDirection) {
            // The superclass applies the new backstack first; the direction check runs after that.
            super.go(backstack, flowDirection);

            // Tell the state owner that we are going forward.
            if (flowDirection == Flow.Direction.FORWARD) {
                // Only FORWARD is reported here. Backward moves are reported earlier, by
                // onRetreatSelected and onUpSelected calling setGoingBack.
                screenStateOwner.ensureGoingForward();
            }
        }

        @Override
        public boolean onRetreatSelected() {
            // Tell the state owner right away that we are going back.
            screenStateOwner.setGoingBack();

            // setGoingBack runs before the superclass pops the stack, so the state owner already
            // knows the direction when the screen changes.
            boolean retreatSelected = super.onRetreatSelected();

            // Return false if we reach the empty start screen.
            if (retreatSelected && getFlow().getBackstack().current().getScreen() instanceof EmptyStartScreen) {
                retreatSelected = false;
            }

            return retreatSelected;
        }

        @Override
        public boolean onUpSelected() {
            // Starts as true; only the SINGLE_CATEGORY fallback and the final else branch can
            // change it, to whatever super.onUpSelected returns.
            boolean handled = true;

            screenStateOwner.setGoingBack();

            Object topScreen = getFlow().getBackstack().current().getScreen();
            if (topScreen instanceof ArticleScreen) {
                if (((ArticleScreen) topScreen).viewContext == ViewContext.SINGLE_CATEGORY) {
                    // Opened from a single category: go back if possible.
                    handled = getFlow().goBack() || super.onUpSelected();
                } else {
                    // Example: for an article with viewContext UNDEFINED the value becomes LATEST.
                    // blueprintForScreen has no LATEST case, so its default branch returns
                    // HomeScreen, and the stack is replaced by that single screen.
                    ViewContext viewContext = ((ArticleScreen) topScreen).viewContext;
                    getFlow().backward(Backstack.single(blueprintForScreen(viewContext == ViewContext.UNDEFINED ?
                            ViewContext.LATEST :
                            viewContext)));
                }
            } else if (topScreen instanceof CommentScreen) {
                ViewContext viewContext = ((CommentScreen) topScreen).viewContext;
                // As from an article, UNDEFINED maps to LATEST rather than the empty start screen.
                getFlow().backward(Backstack.single(blueprintForScreen(viewContext == ViewContext.UNDEFINED ?
                        ViewContext.LATEST :
                        viewContext)));
            } else if (topScreen instanceof SingleCategoryScreen) {
                // If there is no earlier entry to go back to, the stack is replaced by a single
                // CategoriesScreen.
                if (!getFlow().goBack()) {
                    getFlow().backward(Backstack.single(new CategoriesScreen()));
                }
            } else {
                handled = super.onUpSelected();
            }

            return handled;
        }


        @Override
        protected Blueprint getFirstScreen() {
            // UNDEFINED maps to EmptyStartScreen, so the flow starts on that empty screen until
            // doDefault moves it forward.
            return blueprintForScreen(ViewContext.UNDEFINED);
        }

        @Override
        public void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // A null Bundle means a fresh start, so isRestoring keeps its false value.
            if (savedInstanceState != null) {
                isRestoring = true;
            }
        }

        @Override
        public void doDefault(boolean haltIfRestoring) {
            // Returns early only when both flags are true; a caller that passes false for
            // haltIfRestoring always navigates, even after a restore.
            if (isRestoring && haltIfRestoring) {
                return;
            }

            // If the "startup-screen" key is not set, the value defaults to "Home", which is then
            // converted to a ViewContext by Keys.getSidebarItemForDefault.
            String startupSection = prefs.getString("startup-screen",
                    "Home");

            // Replaces the whole backstack with a single screen instead of pushing onto the
            // current one.
            getFlow().forward(Backstack.single(blueprintForScreen(Keys.getSidebarItemForDefault(startupSection))));
        }

        private OMGBlueprint blueprintForScreen(ViewContext viewContext) {
            OMGBlueprint screen;
            // A switch on a null enum throws NullPointerException, so viewContext must not be
            // null. LATEST and any other value not listed here fall through to the default branch,
            // HomeScreen.
            switch (viewContext) {
                case HOME:
                    screen = new HomeScreen();
                    break;
                case CATEGORIES:
                    screen = new CategoriesScreen();
                    break;
                case SETTINGS:
                    screen = new SettingsScreen();
                    break;
                case FEEDBACK:
                    screen = new FeedbackScreen();
                    break;
                case TIPS:
                    screen = new TipsScreen();
                    break;
                case ABOUT:
                    screen = new AboutScreen();
                    break;
                case UNDEFINED:
                    screen = new EmptyStartScreen();
                    break;
                default:
                    screen = new HomeScreen();
                    break;
            }
            return  screen;
        }
    }
}
