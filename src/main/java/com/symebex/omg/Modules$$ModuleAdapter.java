/*
 * Dagger adapter describing the Modules module. It declares no injects, static injections or
 * includes, passes overrides, complete and library as true, and builds instances through
 * newModule.
 */
package com.symebex.omg;

import dagger.internal.ModuleAdapter;

/**
 * Dagger adapter for the {@link Modules} module.
 */
public final class Modules$$ModuleAdapter extends ModuleAdapter<Modules> {
    private static final String[] INJECTS = new String[] {
    };
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
    };
    private static final Class<?>[] INCLUDES = new Class<?>[] {
    };

    public Modules$$ModuleAdapter() {
        super(
            com.symebex.omg.Modules.class,
            INJECTS,
            STATIC_INJECTIONS,
            true /*overrides*/,
            INCLUDES,
            true /*complete*/,
            true /*library*/
        );
    }

    /**
     * Returns a fresh Modules on each call.
     */
    @Override public Modules newModule() {
        return new com.symebex.omg.Modules();
    }
}
