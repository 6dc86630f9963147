package com.symebex.omg.screens;

import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.core.OMGBlueprint;

import flow.Layout;

/**
 * The blank first screen of a new flow, until the start screen or a linked article replaces it.
 */
@Layout(R.layout.view_empty_start)
public class EmptyStartScreen extends OMGBlueprint {

    /**
     * One Mortar scope per screen class, named after that class.
     */
    @Override public String getMortarScopeName() {
        return getClass().getName();
    }

    @Override public Object getDaggerModule() {
        // No module of its own; views under it use the parent graph.
        return null;
    }

    @Override public ViewContext getSidebarId() {
        return ViewContext.UNDEFINED;
    }
}
