/*
 * Mortar presenter that forwards activity-level operations (menus, context, display size, external
 * activities, drawer listener, back press) to the attached View, taking its scope from the view's
 * Mortar context. Most methods check for a missing view and do nothing or return a fallback.
 * getMenuInflater, getContext and invalidateMenu call the view directly, so they need one
 * attached.
 */
package com.symebex.omg.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.MenuInflater;

import com.symebex.omg.BaseActivity;
import com.symebex.omg.android.DrawerSlideListener;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

public class ActivityUtils extends Presenter<ActivityUtils.View> {

    @Override
    protected MortarScope extractScope(View activity) {
        return Mortar.getScope(activity.getMortarContext());
    }

    public MenuInflater getMenuInflater() {
        return getView().getMenuInflater();
    }

    public Context getContext() {
        return getView().getMortarContext();
    }

    public int getDisplayWidth() {
        // Falls back to 350 without a view, so width-based layout still gets a usable number.
        return getView() != null ? getView().getDisplayWidth() : 350;
    }

    public int getMainViewHeight() {
        return getView() != null ? getView().getMainViewHeight() : 0;
    }

    public void startActivity(Intent intent) {
        if (getView() != null) {
            getView().startExternalActivity(intent);
        }
    }

    public int dpToPx(int dp) {
        // -1 marks that no conversion happened; callers must not treat it as a size.
        return getView() != null ? getView().dpToPx(dp) : -1;
    }

    public boolean justStarted() {
        return getView() != null ? getView().isJustStarted() : false;
    }

    public void setJustStartedComplete() {
        if (getView() != null) {
            getView().setJustStartedComplete();
        }
    }

    public void registerForContextMenu(android.view.View v) {
        if (getView() != null) {
            getView().registerForContextMenu(v);
        }
    }

    public boolean isMain() {
        // Enum constants are singletons, so == is a valid comparison here.
        return getView() != null ? getView().getActivityName() == BaseActivity.ActivityName.MAIN : false;
    }

    public void invalidateMenu() {
        // Dereferences the view without a check, so it must be called only while a view is
        // attached.
        ActivityCompat.invalidateOptionsMenu(getView().getActivityContext());
    }

    public void setDrawerSlideListener(DrawerSlideListener drawerSlideListener) {
        if (getView() != null) {
            getView().setDrawerSlideListener(drawerSlideListener);
        }
    }

    public void dropDrawerSlideListener() {
        if (getView() != null) {
            getView().dropDrawerSlideListener();
        }
    }

    public void forceBackPressed() {
        if (getView() != null) {
            getView().forceBackPressed();
        }
    }

    /**
     * Contract the hosting activity implements so the presenter can reach activity services
     * without holding the Activity type itself.
     */
    public interface View {

        Context getMortarContext();

        Activity getActivityContext();

        MenuInflater getMenuInflater();

        int getDisplayWidth();

        int getMainViewHeight();

        void startExternalActivity(Intent intent);

        int dpToPx(int dp);

        boolean isJustStarted();

        void setJustStartedComplete();

        void registerForContextMenu(android.view.View v);

        BaseActivity.ActivityName getActivityName();

        void setDrawerSlideListener(DrawerSlideListener drawerSlideListener);

        void dropDrawerSlideListener();

        void forceBackPressed();
    }


}
