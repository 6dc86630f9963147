/*
 * Supplies the application-wide objects: the application as Context, the connectivity service, an
 * article store and the Parcer that Flow uses to save its backstack. Wrap writes a screen as its
 * class name plus its Gson JSON. Unwrap loads that class by name and rebuilds the screen from the
 * JSON, so each screen class must survive a round trip through Gson.
 */
package com.symebex.omg.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.data.ArticleDataSource;

import dagger.Provides;

import flow.Parcer;

import javax.inject.Singleton;

/**
 * Application-wide bindings; every activity module adds to this one.
 */
@dagger.Module(library = true)
public class ApplicationModule {

    /**
     * Every binding is served from this one application instance.
     */
    private final OMGApplication application;

    public ApplicationModule(OMGApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    Context provideContext() {
        return application;
    }

    @Provides
    ConnectivityManager provideConnectivityManager() {
        // A fresh lookup on each request, cast from the generic system service result.
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    ArticleDataSource provideArticleDataSource() {
        // Each call makes a new ArticleDataSource over the one database from OMGApplication.db().
        return new ArticleDataSource(OMGApplication.db());
    }

    /**
     * Screens go into the saved backstack as their class name and their fields as JSON.
     */
    @Provides @Singleton
    Parcer<Object> provideParcer() {
        // Created once here and captured by both wrap and unwrap.
        final Gson gson = new Gson();
        return new Parcer<Object>() {
            @Override
            public Parcelable wrap(Object screen) {
                Bundle bundle = new Bundle();
                // The class name is stored because the JSON alone does not say which screen type
                // to rebuild.
                bundle.putString("class", screen.getClass().getName());
                bundle.putString("json", gson.toJson(screen));
                return bundle;
            }

            @Override
            public Object unwrap(Parcelable parcelable) {
                // The cast holds only for values that wrap produced, since wrap always returns a
                // Bundle.
                Bundle bundle = (Bundle) parcelable;
                try {
                    // If a saved class name no longer resolves, ClassNotFoundException is rethrown
                    // unchecked as IllegalStateException.
                    return gson.fromJson(bundle.getString("json"), Class.forName(bundle.getString("class")));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
