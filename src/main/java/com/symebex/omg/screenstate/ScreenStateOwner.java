package com.symebex.omg.screenstate;

import android.content.Context;
import android.os.Bundle;

import com.symebex.omg.ViewContext;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

/**
 * The owner of all screen states used when navigating back and forth between
 * screens.
 * <p>
 * This is a stack based implementation: each screen pushes its state when
 * going forward, and when going back the stack is reset to the screen being
 * returned to, restoring its previous state and discarding everything above it.
 * The states of LATEST, STARRED and UNREAD are kept inside the HOME state under
 * 'proxy-save-state'.
 */
public class ScreenStateOwner extends Presenter<ScreenStateOwner.View> {
    private final String HISTORY_KEY;
    private ScreenStateHistory history;
    private boolean wentBackLast;
    private boolean sidebarChange;

    // Always use this, unless you really have a good reason to use the Key
    public ScreenStateOwner() {
        this.HISTORY_KEY = "PRIMARY_SCREEN_STATE_OWNER_HISTORY";
        this.history = new ScreenStateHistory();
        this.wentBackLast = false;
        this.sidebarChange = false;
    }

    // Saves the history under a custom key.
    public ScreenStateOwner(String history_key) {
        this.HISTORY_KEY = history_key;
        this.history = new ScreenStateHistory();
        this.wentBackLast = false;
        this.sidebarChange = false;
    }

    @Override
    protected MortarScope extractScope(View view) {
        return Mortar.getScope(view.getMortarContext());
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // Any runtime failure while unparcelling falls back to an empty history. A missing key
        // yields null, and then the history held now is kept.
        if (savedInstanceState != null) {
            try {
                ScreenStateHistory onDiskHistory =
                        savedInstanceState.getParcelable(HISTORY_KEY);
                if (onDiskHistory != null) this.history = onDiskHistory;
            } catch(RuntimeException exception) {
                this.history = new ScreenStateHistory();
            }
        }
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
        outState.putParcelable(HISTORY_KEY, history);
    }

    //
    // PUBLIC API
    // ___________________________________________________________________________
    //
    // Saves the state of the current screen
    public void saveScreenState(StatefulPresenter presenter) {
        if (!wentBackLast && !sidebarChange) {
           history.add(new ScreenState(presenter.getViewContextName(), presenter.onSaveScreenState()));
        }
    }

    // Saves the state of a screen delegate. LATEST, STARRED and UNREAD are
    // stored inside the HOME state, UNDEFINED and UNHANDLED_ARCHIVE are pushed
    // onto the history, and any other delegate replaces its stored state.
    public void saveScreenDelegateState(StatefulPresenter presenter) {
        Bundle saveBundle = presenter.onSaveScreenState();

        if (saveBundle != null) {
            ViewContext delegateName = presenter.getViewContextName();
            // These three are kept in HOME's "proxy-save-state" bundle, so their state is only
            // stored when HOME is in the history and already has that bundle.
            if (delegateName == ViewContext.LATEST
                    || delegateName == ViewContext.STARRED
                    || delegateName == ViewContext.UNREAD) {
                // Save the current state under 'proxy-save-state' in the home
                // screen state
                if (saveBundle != null) {
                    ScreenState homeState = history.getForScreenDelegate(ViewContext.HOME);
                    if (homeState != null) {
                        Bundle stateBundleObjectRef =
                                homeState.entries.getBundle("proxy-save-state");
                        if (stateBundleObjectRef != null) {
                            stateBundleObjectRef.putParcelable(delegateName.name(),
                                    new ScreenState(delegateName, saveBundle));
                            // This passes HOME's own state back, so it effectively replaces HOME's
                            // entries with themselves; the nested bundle was already changed in
                            // place.
                            history.replaceForDelegate(homeState);
                        }
                    }
                }
            } else if (delegateName == ViewContext.UNDEFINED ||
                    delegateName == ViewContext.UNHANDLED_ARCHIVE) {
                history.add(new ScreenState(presenter.getViewContextName(), saveBundle));
            } else {
                // Replace the entries already stored for this delegate.
                 history.replaceForDelegate(new ScreenState(presenter.getViewContextName(),
                         saveBundle
                 ));
            }
        }
    }

    // Load the state of a delegate.
    public boolean loadScreenDelegateState(StatefulPresenter presenter) {
        boolean returnValue = false;
        ViewContext delegateName = presenter.getViewContextName();
        if (delegateName == ViewContext.LATEST
                || delegateName == ViewContext.STARRED
                || delegateName == ViewContext.UNREAD) {
            // Extract the delegate's state from 'proxy-save-state' in HOME
            ScreenState homeState = history.getForScreenDelegate(ViewContext.HOME);
            if (homeState != null) {
                Bundle stateBundleObjectRef =
                        homeState.entries.getBundle("proxy-save-state");
                if (stateBundleObjectRef != null) {
                    ScreenState delegateProxyState =
                            stateBundleObjectRef.getParcelable(delegateName.name());
                    if (delegateProxyState != null) {
                        presenter.onRestoreScreenState(delegateProxyState);
                        returnValue = true;
                    }
                }
            }
        } else if (delegateName == ViewContext.UNDEFINED ||
                delegateName == ViewContext.UNHANDLED_ARCHIVE) {
            // Unlike other delegates, loading these pops them and everything newer off the
            // history.
            ScreenState possibleState = history.resetTo(delegateName);
            if (possibleState != null) {
                presenter.onRestoreScreenState(possibleState);
                returnValue = true;
            }
        } else {
            // Other delegates are read without removing them, so their state stays available for
            // the next load.
            ScreenState possibleState = history.getForScreenDelegate(
                    presenter.getViewContextName());

            if (possibleState != null) {
                presenter.onRestoreScreenState(possibleState);
                returnValue = true;
            }
        }

        return returnValue;
    }

    // Restore the state of a screen as required
    public boolean loadScreenState(StatefulPresenter presenter) {
        boolean returnValue = false;
        // Both flags are cleared here. The sidebar check only runs when going back, so the else
        // branch clears the sidebar flag in the other case.
        if (isGoingBackAndReset() && !isSidebarChangeAndReset()) {
            //
            // If loading this presenter because we're going back, then pull
            // the ScreenState for this context from the history;
           ScreenState possibleState = history.resetTo(presenter.getViewContextName());
           if (possibleState != null) {
               presenter.onRestoreScreenState(possibleState);
               returnValue = true;
           }
        } else {
            isSidebarChangeAndReset();
        }

        return returnValue;
    }

    //
    // UP/BACK HANDLING
    // ___________________________________________________________________________
    //
    public void setGoingBack() {
        wentBackLast = true;
    }

    public boolean isGoingBack() {
        return wentBackLast;
    }

    /**
     * Reads the back flag once and clears it, so only one load acts on a single back navigation.
     */
    public boolean isGoingBackAndReset() {
        boolean returnValue = false;
        if (wentBackLast) {
            wentBackLast = false;
            returnValue = true;
        }

        return returnValue;
    }

    public void ensureGoingForward() {
        wentBackLast = false;
    }

    public void sidebarChanging() {
        sidebarChange = true;
    }

    /**
     * Like isGoingBackAndReset, this is a read-once flag that clears itself.
     */
    public boolean isSidebarChangeAndReset() {
        boolean returnValue = false;
        if (sidebarChange) {
            sidebarChange = false;
            returnValue = true;
        }

        return returnValue;
    }

    public interface View {
        Context getMortarContext();
    }
}
