// Stand-in for the Mortar library, written from this app's callers.
package mortar;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Remembers what its popup should show, shows it again on a new popup view, and keeps it in
 * the saved state until the popup reports a result.
 */
public abstract class PopupPresenter<D extends Parcelable, R> extends Presenter<Popup<D, R>> {

    private final String whatToShowKey;
    private D whatToShow;

    public PopupPresenter() {
        this(null);
    }

    /**
     * customStateKey names the saved info within this presenter's Bundle.
     */
    public PopupPresenter(String customStateKey) {
        whatToShowKey = customStateKey != null ? customStateKey : getClass().getName() + ".showing";
    }

    /**
     * Shows info unless it equals what is already showing.
     */
    public void show(D info) {
        if (whatToShow != null && whatToShow.equals(info)) {
            return;
        }
        whatToShow = info;
        Popup<D, R> popup = getView();
        if (popup != null) {
            popup.show(info, true, this);
        }
    }

    /**
     * Forgets what was showing and closes the popup, without a result.
     */
    public void dismiss() {
        if (whatToShow == null) {
            return;
        }
        whatToShow = null;
        Popup<D, R> popup = getView();
        if (popup != null && popup.isShowing()) {
            popup.dismiss(true);
        }
    }

    public D showing() {
        return whatToShow;
    }

    /**
     * Called by the popup with its result once it closes.
     */
    public final void onDismissed(R result) {
        whatToShow = null;
        onPopupResult(result);
    }

    protected abstract void onPopupResult(R result);

    @Override
    protected MortarScope extractScope(Popup<D, R> popup) {
        return Mortar.getScope(popup.getContext());
    }

    /**
     * A popup that is showing is closed without flourish; what it showed is still remembered.
     */
    @Override
    public void dropView(Popup<D, R> popup) {
        if (popup != null && popup == getView() && popup.isShowing()) {
            popup.dismiss(false);
        }
        super.dropView(popup);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        if (whatToShow == null && savedInstanceState != null) {
            whatToShow = savedInstanceState.getParcelable(whatToShowKey);
        }
        if (whatToShow == null) {
            return;
        }
        Popup<D, R> popup = getView();
        if (popup != null && !popup.isShowing()) {
            popup.show(whatToShow, false, this);
        }
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
        if (whatToShow != null) {
            outState.putParcelable(whatToShowKey, whatToShow);
        }
    }
}
