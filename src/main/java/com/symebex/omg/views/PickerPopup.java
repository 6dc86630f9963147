package com.symebex.omg.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mortar.Popup;
import mortar.PopupPresenter;

/**
 * Shows a Picker's items as a dialog and reports the picked index, or -1 when cancelled.
 */
public class PickerPopup implements Popup<Picker, Integer> {
    private final Context context;
    private AlertDialog dialog;

    public PickerPopup(Context context) {
        this.context = context;
    }

    @Override public Context getContext() {
        return context;
    }

    @Override public void show(Picker info, boolean withFlourish, final PopupPresenter<Picker, Integer> presenter) {
        if (dialog != null) {
            throw new IllegalStateException("Already showing, can't show " + info);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(info.title)
                .setItems(info.items, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) {
                        dialog = null;
                        presenter.onDismissed(which);
                    }
                })
                .setNegativeButton(info.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) {
                        dialog = null;
                        presenter.onDismissed(-1);
                    }
                })
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface d) {
                        dialog = null;
                        presenter.onDismissed(-1);
                    }
                })
                .show();
    }

    @Override public boolean isShowing() {
        return dialog != null;
    }

    @Override public void dismiss(boolean withFlourish) {
        dialog.dismiss();
        dialog = null;
    }
}
