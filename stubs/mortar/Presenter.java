// Stand-in for the Mortar library, written from this app's callers.
package mortar;

import android.os.Bundle;

/**
 * Holds one view at a time and joins the scope that view belongs to. In an activity-style scope
 * each takeView leads to onLoad, and the activity's saving leads to onSave.
 */
public abstract class Presenter<V> {

    private final Registration registration = new Registration(this);
    private V view;

    protected abstract MortarScope extractScope(V view);

    /**
     * Drops any other view held, keeps this one and registers in its scope, even when the same
     * view is taken again.
     */
    public void takeView(V view) {
        if (view == null) {
            throw new NullPointerException("new view must not be null");
        }
        if (this.view != null && this.view != view) {
            dropView(this.view);
        }
        this.view = view;
        extractScope(view).register(registration);
    }

    /**
     * Forgets the view if it is the one held.
     */
    public void dropView(V view) {
        if (view == null) {
            throw new NullPointerException("dropped view must not be null");
        }
        if (this.view == view) {
            this.view = null;
        }
    }

    protected final V getView() {
        return view;
    }

    public void onEnterScope(MortarScope scope) {
    }

    protected void onLoad(Bundle savedInstanceState) {
    }

    protected void onSave(Bundle outState) {
    }

    protected void onExitScope() {
    }

    /**
     * The key of this presenter's own Bundle within its scope's saved state.
     */
    protected String getMortarBundleKey() {
        return getClass().getName();
    }

    /**
     * What a presenter registers in a scope; scopes use it to find the presenter.
     */
    static final class Registration implements Scoped {
        final Presenter<?> presenter;

        Registration(Presenter<?> presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onEnterScope(MortarScope scope) {
            presenter.onEnterScope(scope);
        }

        @Override
        public void onExitScope() {
            presenter.onExitScope();
        }
    }
}
