package com.symebex.omg.adapters;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that sets ArticleAdapter's picasso field. attach must run before injectMembers,
 * or the picasso binding is still null.
 */
public final class ArticleAdapter$$InjectAdapter extends Binding<ArticleAdapter> implements MembersInjector<ArticleAdapter> {
  private Binding<Picasso> picasso;

	public ArticleAdapter$$InjectAdapter() {
		super(null, "members/com.symebex.omg.adapters.ArticleAdapter", false, ArticleAdapter.class);
  }

  /**
   * Requests the {@code Picasso} binding from the linker.
   */
  @Override
	public void attach(Linker linker) {
  	// The key is the Picasso class name, so the module must provide an unqualified Picasso.
  	picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ArticleAdapter.class, getClass().getClassLoader());
  }

  /**
   * Adds members needed to resolve {@code ArticleAdapter}s type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
  	injectMembersBindings.add(picasso);
  }

  /**
   * Injects the supplied {@code ArticleAdapter}.
   */
  @Override
  public void injectMembers(ArticleAdapter object) {
  	// Only the field is set. The adapter is never constructed through this binding.
  	object.picasso = picasso.get();
  }
}
