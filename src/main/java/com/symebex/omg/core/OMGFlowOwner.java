package com.symebex.omg.core;

import com.symebex.omg.util.FlowOwner;

import flow.Parcer;

import mortar.Blueprint;

/**
 * Flow owner for screens shown in MainView.
 */
public abstract class OMGFlowOwner extends FlowOwner<Blueprint, MainView> {
    protected OMGFlowOwner(Parcer<Object> flowParcer) {
        super(flowParcer);
    }

    /**
     * Returns true if the current screen in the backstack is an {@link com.symebex.omg.core.OMGBlueprint},
     * false otherwise.
     */
    public boolean isCurrentOMGBlueprint() {

        // Throws if called before the flow exists, since it reads the current backstack entry
        // without a null check.
        return getFlow().getBackstack().current().getScreen() instanceof OMGBlueprint;
    }
}
