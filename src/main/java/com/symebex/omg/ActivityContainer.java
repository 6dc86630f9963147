package com.symebex.omg;

import com.crashlytics.android.Crashlytics;
import com.symebex.omg.core.Container;

/**
 * Container specific to the {@link BaseActivity} class
 */
public class ActivityContainer extends Container {

	public ActivityContainer(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
		// Crashlytics is started with the owning activity each time this container's onCreate
		// runs.
		Crashlytics.start(activity);
	}
}
