/*
 * Binds CommentView's layout children to its fields. The container is required and looked up by
 * id, while the article pane may be missing, in which case articleContainer stays null and
 * CommentView treats itself as portrait; reset clears both references.
 */
package com.symebex.omg.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.symebex.omg.R;

public class CommentView$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final CommentView target, Object source) {
        View view = finder.findRequiredView(source, R.id.comment_view_container, "field 'container'");
        target.container = (FrameLayout) view;
        View optionalView = finder.findOptionalView(source, R.id.comment_view_article);
        target.articleContainer = (ViewGroup) optionalView;
    }

    public static void reset(CommentView target) {
        target.container = null;
        target.articleContainer = null;
    }
}
