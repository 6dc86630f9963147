/*
 * Main entry activity that runs the base setup and then checks whether push notifications are
 * enabled. When the stored GCM registration version differs from NemoService.REGISTRATION_VERSION,
 * it marks registration pending and schedules the NemoService alarms.
 */
package com.symebex.omg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.symebex.omg.push.NemoService;
import com.symebex.omg.screenstate.ScreenStateOwner;

public class MainActivity extends BaseActivity {
	@Override
	public ActivityName getActivityName() {
		return ActivityName.MAIN;
	}

	@Override
	public ScreenStateOwner getScreenStateOwner() {
		return new ScreenStateOwner();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences(OMGApplication.PREFS_FILE, Context.MODE_PRIVATE);

		if (prefs.getBoolean(Keys.PREF_PUSH_NOTIFICATIONS, Keys.PREF_PUSH_NOTIFICATIONS_DEFAULT)) {
			// A stored registration version other than the current one, or none at all (which
			// reads as 0), forces registration to be redone.
			if (NemoService.REGISTRATION_VERSION != prefs.getInt("GCM-registration-version", 0)) {
				// Resets the stored state to GCM_PENDING and drops the iteration counter. apply
				// updates the in-memory preferences at once, so they are already changed when
				// setupAlarms runs.
				prefs.edit().putString("GCM-registration-state", NemoService.GCMState.GCM_PENDING.name()).remove
						("GCM-state-iteration").apply();
				NemoService.setupAlarms(getActivityContext());
			}
		}
	}
}
