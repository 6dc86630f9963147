/*
 * Shows one popup request at a time as an AlertDialog and routes each answer back to the
 * presenter. show builds a cancelable dialog whose cancel listener answers with the value fixed at
 * construction, lets the subclass add its title and buttons through build, and then keeps the
 * shown dialog. answer clears that reference before calling onDismissed, and isShowing reads it.
 * dismiss closes the dialog from outside without reporting any result.
 */
package com.symebex.omg.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;

import mortar.Popup;
import mortar.PopupPresenter;

/**
 * A popup shown as a dialog: subclasses add their content and buttons, and a cancel answers with
 * the cancelled result.
 */
public abstract class DialogPopup<D extends Parcelable, R> implements Popup<D, R> {
    private final Context context;
    private final R cancelled;
    private AlertDialog dialog;

    protected DialogPopup(Context context, R cancelled) {
        this.context = context;
        this.cancelled = cancelled;
    }

    protected abstract void build(AlertDialog.Builder builder, D info, PopupPresenter<D, R> presenter);

    @Override public Context getContext() {
        return context;
    }

    @Override public void show(D info, boolean withFlourish, final PopupPresenter<D, R> presenter) {
        // A non-null dialog marks a request in progress. Only answer or dismiss clear it, so a
        // second show before either one throws.
        if (dialog != null) {
            throw new IllegalStateException("Already showing, can't show " + info);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface d) {
                        answer(presenter, cancelled);
                    }
                });
        // build runs after the cancel listener is set and adds to the same builder. builder.show
        // creates the dialog and displays it in one step.
        build(builder, info, presenter);
        dialog = builder.show();
    }

    /**
     * A listener that closes the popup with the given result.
     */
    protected DialogInterface.OnClickListener answering(final PopupPresenter<D, R> presenter, final R result) {
        return new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface d, int which) {
                answer(presenter, result);
            }
        };
    }

    protected void answer(PopupPresenter<D, R> presenter, R result) {
        // The reference is cleared before onDismissed, so the presenter sees isShowing as false.
        // It can then show the next popup from inside that callback without tripping the
        // already-showing check.
        dialog = null;
        presenter.onDismissed(result);
    }

    @Override public boolean isShowing() {
        return dialog != null;
    }

    /**
     * Precondition: a dialog must be showing, because dialog is dereferenced without a check.
     */
    @Override public void dismiss(boolean withFlourish) {
        dialog.dismiss();
        dialog = null;
    }
}
