// Stand-in for the Mortar library, written from this app's callers.
package mortar;

import android.view.View;

/**
 * A presenter whose view finds its scope through its context.
 */
public abstract class ViewPresenter<V extends View> extends Presenter<V> {

    @Override
    protected MortarScope extractScope(V view) {
        return Mortar.getScope(view.getContext());
    }
}
