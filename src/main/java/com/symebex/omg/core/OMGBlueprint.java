package com.symebex.omg.core;

import com.symebex.omg.ViewContext;

import mortar.Blueprint;

/**
 * OMG-specific Blueprint that has additional metadata that
 * needs to be present when interacting with the Flow, such as the Sidebar id.
 */
public abstract class OMGBlueprint implements Blueprint {
    /**
     * Sidebar item this screen belongs to.
     */
    public abstract ViewContext getSidebarId();
}
