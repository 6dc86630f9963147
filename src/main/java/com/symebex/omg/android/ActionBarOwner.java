package com.symebex.omg.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

import rx.functions.Action0;

/**
 * Lets screens configure the activity's action bar, its menu and the sidebar drawer.
 */
public class ActionBarOwner extends Presenter<ActionBarOwner.View> {

    public interface View {
        Context getMortarContext();

        void setShowHomeEnabled(boolean enabled);

        /**
         * A transparent bar lies over the screen; an opaque one keeps the screen below it.
         */
        void setActionBarBackground(Drawable background, boolean opaque);

        void setMenu(List<MenuAction> actions);

        void setDrawerEnabled(boolean enabled, boolean indicatorEnabled);

        void closeDrawer();
    }

    /**
     * What a screen wants the bar to show: the home button, the menu, an opaque or transparent
     * background, the pager strip's background instead of the plain colour, and whether the home
     * button opens the drawer (otherwise it goes up).
     */
    public static class Config {
        public final boolean showHomeEnabled;
        public final List<MenuAction> actions;
        public final boolean opaque;
        public final boolean stripBackground;
        public final boolean drawerIndicator;

        public Config(boolean showHomeEnabled, List<MenuAction> actions, boolean opaque,
                      boolean stripBackground, boolean drawerIndicator) {
            this.showHomeEnabled = showHomeEnabled;
            this.actions = actions;
            this.opaque = opaque;
            this.stripBackground = stripBackground;
            this.drawerIndicator = drawerIndicator;
        }

        /**
         * Copies every setting except the menu.
         */
        public Config withActions(List<MenuAction> actions) {
            return new Config(showHomeEnabled, actions, opaque, stripBackground, drawerIndicator);
        }
    }

    /**
     * One menu entry; showAsAction takes the MenuItem.SHOW_AS_ACTION_* values.
     */
    public static class MenuAction {
        public final int title;
        public final Action0 action;
        public final int icon;
        public final int showAsAction;
        public final boolean visible;
        public final boolean enabled;
        public int condensedTitle;

        public MenuAction(int title, Action0 action, int icon, int showAsAction, boolean visible, boolean enabled) {
            this.title = title;
            this.action = action;
            this.icon = icon;
            this.showAsAction = showAsAction;
            this.visible = visible;
            this.enabled = enabled;
            // Without setCondensedTitle, the condensed title is the full title.
            this.condensedTitle = title;
        }

        public MenuAction(int title, Action0 action, int icon) {
            // Kept in the overflow, shown and enabled.
            this(title, action, icon, MenuItem.SHOW_AS_ACTION_NEVER, true, true);
        }

        public MenuAction setCondensedTitle(int condensedTitle) {
            this.condensedTitle = condensedTitle;
            return this;
        }
    }

    private final Drawable stripBackground;
    private final ColorDrawable primaryBackground;
    /**
     * What a screen starts with until it sets its own: opaque, no menu, the drawer's button.
     */
    public static final Config DEFAULT_CONFIG = new Config(true, new ArrayList<MenuAction>(), true, false, true);

    private Config config = DEFAULT_CONFIG;

    public ActionBarOwner(Drawable stripBackground, ColorDrawable primaryBackground) {
        this.stripBackground = stripBackground;
        this.primaryBackground = primaryBackground;
    }

    @Override
    protected MortarScope extractScope(View view) {
        // BaseActivity returns itself here, so this is the activity's scope.
        return Mortar.getScope(view.getMortarContext());
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // Applies the current config to a newly taken view, for example after the activity is
        // recreated.
        update();
    }

    public void setConfig(Config config) {
        // Stored even with no view, and applied when one loads.
        this.config = config;
        update();
    }

    public void setMenu(List<MenuAction> actions) {
        setConfig(config.withActions(actions));
    }

    public void setDrawerEnabled(boolean enabled, boolean indicatorEnabled) {
        // With no view the call is lost; unlike a config, it is not kept.
        if (getView() != null) {
            getView().setDrawerEnabled(enabled, indicatorEnabled);
        }
    }

    public void closeDrawer() {
        if (getView() != null) {
            getView().closeDrawer();
        }
    }

    private void update() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setShowHomeEnabled(config.showHomeEnabled);
        // Transparent when not opaque. Otherwise the strip's background if the config asks for it,
        // else the primary colour.
        view.setActionBarBackground(!config.opaque ? new ColorDrawable(Color.TRANSPARENT)
                : config.stripBackground ? stripBackground : primaryBackground, config.opaque);
        // Every update unlocks the drawer again, undoing an earlier setDrawerEnabled(false, ...).
        view.setDrawerEnabled(true, config.drawerIndicator);
        view.setMenu(config.actions);
    }
}
