// Stand-in for the Mortar library, written from this app's callers.
package mortar;

import android.content.Context;

import dagger.ObjectGraph;

/**
 * Entry points: the root scope, activity scopes, and finding a context's scope.
 */
public final class Mortar {

    /**
     * The system service name under which a scoped context returns its {@link MortarScope}.
     */
    public static final String SCOPE_SERVICE = "mortar.scope";

    private Mortar() {
    }

    public static MortarScope getScope(Context context) {
        return (MortarScope) context.getSystemService(SCOPE_SERVICE);
    }

    public static boolean isScopeSystemService(String name) {
        return SCOPE_SERVICE.equals(name);
    }

    public static void inject(Context context, Object object) {
        MortarScope scope = getScope(context);
        if (scope == null) {
            throw new IllegalArgumentException("No Mortar scope in " + context);
        }
        scope.getObjectGraph().inject(object);
    }

    /**
     * When validate is true, each scope's graph is validated as the scope is created.
     */
    public static MortarScope createRootScope(boolean validate, ObjectGraph objectGraph) {
        return new RealScope(MortarScope.ROOT_NAME, null, validate, objectGraph);
    }

    /**
     * Returns the child of parentScope named by the blueprint, creating it as an activity scope
     * if there is none.
     */
    public static MortarActivityScope requireActivityScope(MortarScope parentScope, Blueprint blueprint) {
        String name = blueprint.getMortarScopeName();
        MortarScope existing = parentScope.findChild(name);
        if (existing instanceof MortarActivityScope) {
            return (MortarActivityScope) existing;
        }
        if (existing != null) {
            throw new IllegalStateException("Scope " + name + " exists and is not an activity scope");
        }
        if (!(parentScope instanceof RealScope)) {
            throw new IllegalArgumentException("Not a scope made by Mortar: " + parentScope);
        }
        return (MortarActivityScope) ((RealScope) parentScope).createChild(blueprint, true);
    }
}
