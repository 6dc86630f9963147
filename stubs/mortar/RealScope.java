// Stand-in for the Mortar library, written from this app's callers.
package mortar;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A named node of the scope tree. Its object graph is its parent's plus its blueprint's modules.
 */
class RealScope implements MortarScope {

    private final String name;
    private final RealScope parent;
    private final boolean validate;
    private final ObjectGraph graph;
    private final Map<String, RealScope> children = new LinkedHashMap<>();
    private final Set<Scoped> registered = new LinkedHashSet<>();
    private boolean destroyed;

    RealScope(String name, RealScope parent, boolean validate, ObjectGraph graph) {
        if (name == null || graph == null) {
            throw new NullPointerException("A scope needs a name and an object graph");
        }
        this.name = name;
        this.parent = parent;
        this.validate = validate;
        this.graph = graph;
        if (validate) {
            graph.validate();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return graph;
    }

    /**
     * Registers s once; onEnterScope is called the first time only.
     */
    @Override
    public void register(Scoped s) {
        if (s == null) {
            throw new NullPointerException("Cannot register null");
        }
        if (destroyed) {
            throw new IllegalStateException("Cannot register in destroyed scope " + name);
        }
        if (registered.add(s)) {
            s.onEnterScope(this);
        }
    }

    @Override
    public MortarScope findChild(String scopeName) {
        return children.get(scopeName);
    }

    @Override
    public MortarScope requireChild(Blueprint blueprint) {
        RealScope child = children.get(blueprint.getMortarScopeName());
        return child != null ? child : createChild(blueprint, childrenAreActivityStyle());
    }

    @Override
    public void destroyChild(MortarScope child) {
        RealScope scope = children.get(child.getName());
        if (scope != child) {
            if (child.isDestroyed()) {
                return;
            }
            throw new IllegalArgumentException(child.getName() + " is not a child of " + name);
        }
        scope.tearDown();
        children.remove(scope.name);
        onChildDestroyed(scope.name);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public Context createContext(Context parentContext) {
        return new ScopedContext(parentContext, this);
    }

    @Override
    public String toString() {
        return parent == null ? name : parent + " > " + name;
    }

    RealScope createChild(Blueprint blueprint, boolean activityStyle) {
        if (destroyed) {
            throw new IllegalStateException("Cannot add a child to destroyed scope " + name);
        }
        String childName = blueprint.getMortarScopeName();
        ObjectGraph childGraph = plusModules(graph, blueprint.getDaggerModule());
        RealScope child = activityStyle
                ? new RealActivityScope(childName, this, validate, childGraph, savedChildState(childName))
                : new RealScope(childName, this, validate, childGraph);
        children.put(childName, child);
        return child;
    }

    /**
     * Whether requireChild makes activity-style children; overridden by activity scopes.
     */
    boolean childrenAreActivityStyle() {
        return false;
    }

    /**
     * The saved state a new child with that name starts from; plain scopes keep none.
     */
    Bundle savedChildState(String childName) {
        return null;
    }

    /**
     * Called after a child and its subtree are destroyed.
     */
    void onChildDestroyed(String childName) {
    }

    List<Scoped> registeredScoped() {
        return new ArrayList<>(registered);
    }

    List<RealScope> childScopes() {
        return new ArrayList<>(children.values());
    }

    /**
     * Destroys the children first, then tells this scope's registrants that it has ended.
     */
    private void tearDown() {
        for (RealScope child : childScopes()) {
            child.tearDown();
        }
        children.clear();
        destroyed = true;
        List<Scoped> exiting = registeredScoped();
        registered.clear();
        for (Scoped s : exiting) {
            s.onExitScope();
        }
    }

    private static ObjectGraph plusModules(ObjectGraph graph, Object daggerModule) {
        // Here a null module, or an empty collection of modules, reuses the parent's graph itself;
        // Mortar calls plus even then, so each child gets a graph of its own.
        if (daggerModule == null) {
            return graph;
        }
        Object[] modules = daggerModule instanceof Collection
                ? ((Collection<?>) daggerModule).toArray()
                : new Object[] {daggerModule};
        return modules.length == 0 ? graph : graph.plus(modules);
    }

    /**
     * Answers the scope service with its scope, and inflates views with itself as their context.
     */
    private static final class ScopedContext extends ContextWrapper {
        private final MortarScope scope;
        private LayoutInflater inflater;

        ScopedContext(Context base, MortarScope scope) {
            super(base);
            this.scope = scope;
        }

        @Override
        public Object getSystemService(String name) {
            if (Mortar.isScopeSystemService(name)) {
                return scope;
            }
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                }
                return inflater;
            }
            return super.getSystemService(name);
        }
    }
}
