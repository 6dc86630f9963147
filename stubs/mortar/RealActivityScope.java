// Stand-in for the Mortar library, written from this app's callers.
package mortar;

import android.os.Bundle;

import dagger.ObjectGraph;

/**
 * A scope whose presenters are loaded from and saved to the activity's Bundle. Each presenter
 * has its own Bundle under its getMortarBundleKey(), and each child scope's state is nested
 * under the child's name. Its children are activity-style too.
 */
final class RealActivityScope extends RealScope implements MortarActivityScope {

    /**
     * The bundle last given to onCreate or filled by onSaveInstanceState; null if none.
     */
    private Bundle latestBundle;

    RealActivityScope(String name, RealScope parent, boolean validate, ObjectGraph graph,
            Bundle savedState) {
        super(name, parent, validate, graph);
        latestBundle = savedState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        remember(savedInstanceState);
        for (Scoped s : registeredScoped()) {
            if (s instanceof Presenter.Registration) {
                load(((Presenter.Registration) s).presenter);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (Scoped s : registeredScoped()) {
            if (s instanceof Presenter.Registration) {
                Presenter<?> presenter = ((Presenter.Registration) s).presenter;
                Bundle presenterState = new Bundle();
                presenter.onSave(presenterState);
                outState.putBundle(presenter.getMortarBundleKey(), presenterState);
            }
        }
        for (RealScope child : childScopes()) {
            Bundle childState = new Bundle();
            ((RealActivityScope) child).onSaveInstanceState(childState);
            outState.putBundle(child.getName(), childState);
        }
        latestBundle = outState;
    }

    /**
     * Besides entering the scope once, a presenter is loaded on every registration.
     */
    @Override
    public void register(Scoped s) {
        super.register(s);
        if (s instanceof Presenter.Registration) {
            load(((Presenter.Registration) s).presenter);
        }
    }

    @Override
    boolean childrenAreActivityStyle() {
        return true;
    }

    @Override
    Bundle savedChildState(String childName) {
        return latestBundle == null ? null : latestBundle.getBundle(childName);
    }

    /**
     * A destroyed child's state is forgotten, so a new scope of the same name starts afresh. The
     * bundle is copied first since the activity may still hold it.
     */
    @Override
    void onChildDestroyed(String childName) {
        if (latestBundle != null && latestBundle.containsKey(childName)) {
            latestBundle = new Bundle(latestBundle);
            latestBundle.remove(childName);
        }
    }

    private void remember(Bundle bundle) {
        latestBundle = bundle;
        for (RealScope child : childScopes()) {
            ((RealActivityScope) child).remember(bundle == null ? null : bundle.getBundle(child.getName()));
        }
    }

    private void load(Presenter<?> presenter) {
        Bundle presenterState = null;
        if (latestBundle != null) {
            presenterState = latestBundle.getBundle(presenter.getMortarBundleKey());
            if (presenterState != null) {
                presenterState.setClassLoader(presenter.getClass().getClassLoader());
            }
        }
        presenter.onLoad(presenterState);
    }
}
