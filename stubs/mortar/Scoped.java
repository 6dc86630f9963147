// Stand-in for the Mortar library, written from this app's callers.
package mortar;

/**
 * An object told when it joins a scope and when that scope is destroyed.
 */
public interface Scoped {

    void onEnterScope(MortarScope scope);

    void onExitScope();
}
