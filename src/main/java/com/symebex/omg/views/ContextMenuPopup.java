/*
 * Displays a ContextMenu as an AlertDialog for Mortar's popup mechanism. The dialog field is the
 * only state: show replaces any dialog that is already up, the item-click and cancel listeners
 * both clear it before calling presenter.onDismissed, and isShowing reports whether it is set.
 * Each result carries the position from the ContextMenu that was shown, so the presenter can tell
 * which row the choice belongs to.
 */
package com.symebex.omg.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import mortar.Popup;
import mortar.PopupPresenter;

/**
 * Shows a context menu as a dialog and reports the chosen item, or -1 on cancel,
 * back to its presenter.
 */
public class ContextMenuPopup implements Popup<ContextMenu, ContextMenuPopup.ContextMenuInfo> {
    private final Context context;
    private AlertDialog dialog;

    public ContextMenuPopup(Context context) {
        this.context = context;
    }

    @Override public Context getContext() {
        return context;
    }

    @Override public void show(final ContextMenu info, boolean withFlourish, final PopupPresenter<ContextMenu, ContextMenuInfo> presenter) {
        try {
            // Dismissing first keeps at most one of this popup's dialogs on screen when show is
            // called again.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new AlertDialog.Builder(context)
                    .setTitle(info.title)
                    .setItems(info.items, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // Cleared before notifying, so isShowing is already false if the
                            // presenter reacts by showing another menu.
                            ContextMenuPopup.this.dialog = null;
                            presenter.onDismissed(new ContextMenuInfo(info.position, which));
                        }
                    })
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override public void onCancel(DialogInterface dialog) {
                            ContextMenuPopup.this.dialog = null;
                            presenter.onDismissed(new ContextMenuInfo(info.position, -1));
                        }
                    })
                    .show();

        } catch (WindowManager.BadTokenException e) {
            // The window can no longer show a dialog; nothing is shown.
        }
    }

    @Override public boolean isShowing() {
        return dialog != null;
    }

    @Override public void dismiss(boolean withFlourish) {
        dialog.dismiss();
        dialog = null;
    }

    /**
     * An inner, non-static class, so each instance also holds its enclosing popup. menu is the
     * dialog's item index, and position is copied from the ContextMenu that was shown.
     */
    public class ContextMenuInfo {
        public final int position, menu;

        public ContextMenuInfo(int position, int clickedMenu) {
            menu = clickedMenu;
            this.position = position;
        }
    }
}
