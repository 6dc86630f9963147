// Stand-in for the Mortar library, written from this app's callers.
package mortar;

/**
 * Describes a scope: its name, and the Dagger module(s) its object graph adds to its parent's.
 */
public interface Blueprint {

    String getMortarScopeName();

    /**
     * A module, a {@link java.util.Collection} of modules, or null for none.
     */
    Object getDaggerModule();
}
