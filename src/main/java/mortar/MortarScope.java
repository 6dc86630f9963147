package mortar;

import android.content.Context;

import dagger.ObjectGraph;

/**
 * Scopes form a tree below the one named ROOT_NAME. findChild yields null for an unknown name,
 * requireChild always returns a child, and destroyChild removes the whole subtree.
 */
public interface MortarScope {
  /**
   * The name of the root {@code MortarScope}.
   */
  String ROOT_NAME = "Root";

  /**
   * Returns the name of this scope.
   */
  String getName();

  /**
   * Returns an object graph whose bindings are visible in this scope.
   */
  ObjectGraph getObjectGraph();

  /**
   * Registration might trigger the callback, notably if already in the appropriate state.
   */
  void register(Scoped s);

  /**
   * Returns the child scope with the given name, if it
   * exists, else {@code null}.
   */
  MortarScope findChild(String scopeName);

  /**
   * Returns a child scope for the given blueprint.
   */
  MortarScope requireChild(Blueprint blueprint);

  /**
   * Removes {@code child} and all its descendants, and frees their holders.
   */
  void destroyChild(MortarScope child);

  /**
   * Returns true if this scope has been destroyed.
   */
  boolean isDestroyed();

  /**
   * Returns an Android context enhanced with scoping.
   */
  Context createContext(Context parent);
}
