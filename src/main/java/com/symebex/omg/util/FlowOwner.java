package com.symebex.omg.util;

import android.os.Bundle;
import android.view.View;

import flow.Backstack;
import flow.Flow;
import flow.Parcer;

import mortar.Blueprint;
import mortar.ViewPresenter;

/**
 * Owns the activity's Flow: creates it from the saved backstack or the first screen, keeps it in
 * the activity's bundle, and shows each new current screen on its view.
 */
public abstract class FlowOwner<S extends Blueprint, V extends View & CanShowScreen<S>> extends ViewPresenter<V>
        implements Flow.Listener {

    /**
     * Bundle key under which onSave stores the parcelled backstack and onLoad looks for it.
     */
    private static final String FLOW_KEY = "FLOW_KEY";

    private final Parcer<Object> flowParcer;
    private Flow flow;

    protected FlowOwner(Parcer<Object> flowParcer) {
        this.flowParcer = flowParcer;
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // The flow is built only on the first load; later loads, such as a view taken again, keep
        // the same flow and backstack.
        if (flow == null) {
            Backstack backstack = savedInstanceState != null && savedInstanceState.getParcelable(FLOW_KEY) != null
                    ? Backstack.from(savedInstanceState.getParcelable(FLOW_KEY), flowParcer)
                    : Backstack.single(getFirstScreen());
            // Builds the flow from the saved backstack when the bundle holds one, otherwise from a
            // backstack holding only the first screen.
            flow = new Flow(backstack, this);
        }
        // A null direction shows the current screen with no transition.
        showScreen(flow.getBackstack(), null);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
        outState.putParcelable(FLOW_KEY, flow.getBackstack().getParcelable(flowParcer));
    }

    @Override
    public void go(Backstack backstack, Flow.Direction direction, Flow.Callback callback) {
        go(backstack, direction);
        callback.onComplete();
    }

    public void go(Backstack backstack, Flow.Direction direction) {
        showScreen(backstack, direction);
    }

    @SuppressWarnings("unchecked")
    private void showScreen(Backstack backstack, Flow.Direction direction) {
        V view = getView();
        if (view != null) {
            view.showScreen((S) backstack.current().getScreen(), direction);
        }
    }

    /**
     * False when the backstack has nowhere to go back to.
     */
    public boolean onRetreatSelected() {
        return getFlow().goBack();
    }

    public boolean onUpSelected() {
        return getFlow().goUp();
    }

    /**
     * Null until the first onLoad.
     */
    public Flow getFlow() {
        return flow;
    }

    /**
     * The screen a new flow starts on.
     */
    protected abstract S getFirstScreen();

    /**
     * Moves to the default screen; with haltIfRestoring, not when the flow came from a saved state.
     */
    public abstract void doDefault(boolean haltIfRestoring);
}
