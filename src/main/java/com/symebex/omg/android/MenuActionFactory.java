/*
 * Builds the shared mark-as-read action bar entry, which is shown when there is room and runs the
 * caller's action.
 */
package com.symebex.omg.android;

import android.view.MenuItem;

import com.symebex.omg.R;

import rx.functions.Action0;

/**
 * Menu entries that several screens share.
 */
public class MenuActionFactory {

    public static ActionBarOwner.MenuAction UnreadButton(Action0 action) {
        return new ActionBarOwner.MenuAction(R.string.actionbar_mark_read, action, R.drawable.content_read, MenuItem.SHOW_AS_ACTION_IF_ROOM, true, true);
    }
}
