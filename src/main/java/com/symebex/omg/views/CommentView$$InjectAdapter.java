/*
 * Supplies CommentView's three @Inject fields through Dagger's linker. attach looks up one binding
 * per field by its key, getDependencies reports those bindings as members-injection dependencies
 * so the graph links them, and injectMembers copies each binding's value into the view. attach
 * must run before injectMembers, since the binding fields stay null until then.
 */
package com.symebex.omg.views;

import com.symebex.omg.data.ArticlesService;
import com.symebex.omg.screens.CommentScreen;
import com.symebex.omg.util.NetworkService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an object's members that need to be injected.
 */
public final class CommentView$$InjectAdapter extends Binding<CommentView> implements MembersInjector<CommentView> {
    private Binding<ArticlesService> articlesService;
    private Binding<CommentScreen.Presenter> presenter;
    private Binding<NetworkService> network;

    public CommentView$$InjectAdapter() {
        // A null provide key makes this a members-only binding: Dagger can fill an existing
        // CommentView but never construct one, and false marks it as not a singleton.
        super(null, "members/com.symebex.omg.views.CommentView", false, CommentView.class);
    }

    @Override
    public void attach(Linker linker) {
        articlesService = (Binding<ArticlesService>) linker.requestBinding("com.symebex.omg.data.ArticlesService", CommentView.class, getClass().getClassLoader());
        presenter = (Binding<CommentScreen.Presenter>) linker.requestBinding("com.symebex.omg.screens.CommentScreen$Presenter", CommentView.class, getClass().getClassLoader());
        network = (Binding<NetworkService>) linker.requestBinding("com.symebex.omg.util.NetworkService", CommentView.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(articlesService);
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(network);
    }

    @Override
    public void injectMembers(CommentView object) {
        object.articlesService = articlesService.get();
        object.presenter = presenter.get();
        object.network = network.get();
    }
}
