/*
 * Declares one method for showing a screen blueprint in a given Flow direction.
 */
package com.symebex.omg.util;

import flow.Flow;

import mortar.Blueprint;

public interface CanShowScreen<S extends Blueprint> {
    void showScreen(S screen, Flow.Direction direction);
}
