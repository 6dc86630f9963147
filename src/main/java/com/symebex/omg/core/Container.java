/*
 * Base for objects tied to a BaseActivity; subclasses set themselves up in onCreate.
 */
package com.symebex.omg.core;

import com.symebex.omg.BaseActivity;

public abstract class Container {

    protected final BaseActivity activity;

    public Container(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void onCreate();

}
