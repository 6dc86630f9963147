/*
 * Shows short toasts from a View's context and reports whether one was shown. A null view, a view
 * without a context, or any exception thrown while showing yields false instead of propagating.
 */
package com.symebex.omg.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class Toaster {

  public static boolean shortMessage(View view, String string) {
    boolean success = false;

    try {
      if (view != null && view.getContext() != null) {
        Toast.makeText(view.getContext(), string, Toast.LENGTH_SHORT).show();
        success = true;
      }
    } catch (Exception ignored) {}

    return success;
  }

  public static boolean shortMessage(View view, int stringId) {
    boolean success = false;

    try {
      if (view != null && view.getContext() != null) {
        Context context = view.getContext();
        // An unknown stringId makes getText throw, which is caught and returns false.
        Toast.makeText(context, context.getText(stringId), Toast.LENGTH_SHORT).show();
        success = true;
      }
    } catch (Exception ignored) {}

    return success;
  }

}
