package com.symebex.omg.android;

import com.symebex.omg.R;

import rx.functions.Action0;

/**
 * Menu entries that several screens share.
 */
public class MenuActionFactory {

    public static ActionBarOwner.MenuAction UnreadButton(Action0 action) {
        return new ActionBarOwner.MenuAction(R.string.actionbar_mark_read, action, R.drawable.content_read, 1, true, true);
    }
}
