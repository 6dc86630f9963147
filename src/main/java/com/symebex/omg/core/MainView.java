/*
 * Works as the view half of OMGFlowOwner: it registers itself once inflated and unregisters when
 * detached, and the owner calls showScreen for each screen to display. It only ever holds the
 * current screen's view as its first child. The child's own Mortar scope is destroyed together
 * with it, so each screen's graph lives exactly as long as its view.
 */
package com.symebex.omg.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.util.CanShowScreen;

import javax.inject.Inject;

import flow.Flow;
import flow.Layouts;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

/**
 * Shows the Flow's current screen: each screen gets a child scope of this view's scope and a view
 * inflated in it, and starts from the default action bar; the previous screen's scope is
 * destroyed.
 */
public class MainView extends FrameLayout implements CanShowScreen<Blueprint> {
    @Inject OMGFlowOwner presenter;
    @Inject ActionBarOwner actionBarOwner;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs in the constructor so that presenter is set before onFinishInflate uses
        // it.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered only after inflation is done, so the owner's first showScreen call finds the
        // layout ready.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered on detach so the owner holds no reference to a view that has left the
        // window.
        presenter.dropView(this);
    }

    @Override
    public void showScreen(Blueprint screen, Flow.Direction direction) {
        MortarScope myScope = Mortar.getScope(getContext());
        // Only the first child is checked, since this view holds at most one screen view.
        View oldChild = getChildAt(0);
        if (oldChild != null) {
            MortarScope oldChildScope = Mortar.getScope(oldChild.getContext());
            // When the old child's scope name matches the new screen's, that screen is already
            // showing, so nothing is rebuilt and the action bar is left as it is.
            if (oldChildScope.getName().equals(screen.getMortarScopeName())) {
                return;
            }
            // The old scope is destroyed before its view is removed, so its graph goes away
            // together with the view.
            myScope.destroyChild(oldChildScope);
            removeView(oldChild);
        }
        // The action bar is reset before the new view is created, so any config the new screen
        // sets while it is built takes effect.
        actionBarOwner.setConfig(ActionBarOwner.DEFAULT_CONFIG);
        MortarScope newChildScope = myScope.requireChild(screen);
        // The view is inflated with a context of the child scope, so injection inside it resolves
        // from the screen's own graph.
        addView(Layouts.createView(newChildScope.createContext(getContext()), screen));
    }
}
