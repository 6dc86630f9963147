package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The single category screen's root, holding its article list.
 */
public class SingleCategoryViewContainer extends FrameLayout {

    /**
     * This constructor lets layout inflation create the view.
     */
    public SingleCategoryViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
