package com.symebex.omg.views;

import android.app.AlertDialog;
import android.content.Context;

import mortar.PopupPresenter;

/**
 * Shows a Confirmation as a dialog and reports true for the confirm button, false otherwise.
 */
public class ConfirmerPopup extends DialogPopup<Confirmation, Boolean> {

    public ConfirmerPopup(Context context) {
        // A back press or outside tap answers false, the same as the cancel button.
        super(context, false);
    }

    /**
     * Confirm answers true and cancel answers false.
     */
    @Override protected void build(AlertDialog.Builder builder, Confirmation info, PopupPresenter<Confirmation, Boolean> presenter) {
        builder.setTitle(info.title)
                .setMessage(info.body)
                .setPositiveButton(info.confirm, answering(presenter, true))
                .setNegativeButton(info.cancel, answering(presenter, false));
    }
}
