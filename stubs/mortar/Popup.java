// Stand-in for the Mortar library, written from this app's callers.
package mortar;

import android.content.Context;
import android.os.Parcelable;

/**
 * A dialog-like view driven by a {@link PopupPresenter}; it reports its result through
 * {@link PopupPresenter#onDismissed}.
 */
public interface Popup<D extends Parcelable, R> {

    Context getContext();

    void show(D info, boolean withFlourish, PopupPresenter<D, R> presenter);

    boolean isShowing();

    void dismiss(boolean withFlourish);
}
