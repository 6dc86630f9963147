package com.symebex.omg.screenstate;

import android.os.Bundle;

import com.symebex.omg.ViewContext;

/*
 * All presenters of stateful screens implement this API in order to
 * (i) save and (ii) restore the screen state.
 */
public interface StatefulPresenter {
    /**
     * Called with the state saved for this presenter's view context.
     */
    void onRestoreScreenState(ScreenState screenState);

    /**
     * A null return means nothing is stored for this screen.
     */
    Bundle onSaveScreenState();

    /**
     * History entries are matched by this value using identity comparison.
     */
    ViewContext getViewContextName();
}
