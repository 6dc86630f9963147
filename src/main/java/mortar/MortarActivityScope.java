package mortar;

import android.os.Bundle;

/**
 * Scope that also receives the activity's creation and saved-state bundles.
 */
public interface MortarActivityScope extends MortarScope {

  void onCreate(Bundle savedInstanceState);

  void onSaveInstanceState(Bundle outState);

  /**
   Registration might trigger the callback, notably if already in the appropriate state.
   */
  @Override
  void register(Scoped s);
}
