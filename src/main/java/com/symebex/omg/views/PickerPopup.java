/*
 * Presents a Picker as a list dialog. Tapping an item answers with its zero-based index into
 * info.items. The negative button and a cancel both answer -1, the cancelled value passed to the
 * base class.
 */
package com.symebex.omg.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mortar.PopupPresenter;

/**
 * Shows a Picker's items as a dialog and reports the picked index, or -1 when cancelled.
 */
public class PickerPopup extends DialogPopup<Picker, Integer> {

    public PickerPopup(Context context) {
        super(context, -1);
    }

    @Override protected void build(AlertDialog.Builder builder, Picker info, final PopupPresenter<Picker, Integer> presenter) {
        builder.setTitle(info.title)
                .setItems(info.items, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int which) {
                        answer(presenter, which);
                    }
                })
                .setNegativeButton(info.cancel, answering(presenter, -1));
    }
}
