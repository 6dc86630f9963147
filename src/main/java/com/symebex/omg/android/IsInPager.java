package com.symebex.omg.android;

import com.symebex.omg.ViewContext;

/**
 * A page of the home pager, told when it leaves the pager and when it comes back.
 */
public interface IsInPager {
    void removePage();

    void restorePage();

    void scrollToTop();

    void updateActionBarMenu();

    /**
     * The pager holding the pages.
     */
    interface Adapter {
        /**
         * Asks the pager whether the page built in this context is active.
         */
        boolean isActive(ViewContext context);
    }
}
