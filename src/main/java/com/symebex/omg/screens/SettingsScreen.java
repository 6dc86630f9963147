/*
 * Defines the settings screen: a blueprint that names its scope and supplies a Dagger module and
 * its sidebar entry, plus a singleton presenter that copies stored preferences into the settings
 * widgets and writes them back on taps. The setup methods read SharedPreferences and set
 * checkboxes, texts, colours and backgrounds. Click handlers toggle a checkbox, store the new
 * state and call the setup methods of rows whose look depends on it. Choices that need a dialog go
 * through three PopupPresenters, bound to the view's popup children in onLoad and released in
 * dropView; their results update preferences and refresh the affected row. Colours come from the
 * injected Res, so disabled rows can be greyed.
 */
package com.symebex.omg.screens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.symebex.omg.Keys;
import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.core.PlayServices;
import com.symebex.omg.push.NemoService;
import com.symebex.omg.util.Triplet;
import com.symebex.omg.util.alarm.AlarmGenerator;
import com.symebex.omg.views.Confirmation;
import com.symebex.omg.views.Picker;
import com.symebex.omg.views.SettingsView;

import dagger.Provides;

import flow.Layout;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.PopupPresenter;
import mortar.ViewPresenter;

@Layout(R.layout.view_settings)
public class SettingsScreen extends OMGBlueprint {

	/**
	 * Uses the class name, so every SettingsScreen instance maps to the same Mortar scope name.
	 */
	@Override public String getMortarScopeName() {
		return getClass().getName();
	}

	@Override public Object getDaggerModule() {
		return new DaggerModule();
	}

	@Override
	public ViewContext getSidebarId() {
		return ViewContext.SETTINGS;
	}

	@dagger.Module (addsTo = Main.Module.class, injects = SettingsView.class)
	public static class DaggerModule {
		// The colours are read once, when the Res object is built from ActivityUtils' context; the
		// accessors just return the stored ints.
		@Provides Res providesRes(final ActivityUtils activityUtils) {
			return new Res() {
				final int GREY = activityUtils.getContext().getResources().getColor(R.color.Grey_9);
				final int settingsColour = activityUtils.getContext().getResources().getColor(R.color.settings_text_color);
				final int secondaryColour = activityUtils.getContext().getResources().getColor(android.R.color.secondary_text_light);

				@Override public int grey() {
					return GREY;
				}


				@Override
				public int settingsColour() {
					return settingsColour;
				}

				@Override
				public int descColour() {
					return secondaryColour;
				}
			};
		}
	}

	/**
	 * Colour ints for three text states: greyed-out rows, active titles and active descriptions.
	 */
	public interface Res {
		int grey();
		int settingsColour();
		int descColour();
	}

	@Singleton
	public static class Presenter extends ViewPresenter<SettingsView> {

		@InjectView(R.id.settings_startup_refresh_checkbox)
		CheckBox refreshCheckbox;
		@InjectView(R.id.settings_startup_screen_desc)
		TextView startupScreenDesc;
		@InjectView(R.id.settings_autocheck_checkbox)
		CheckBox autocheckCheckbox;
		@InjectView(R.id.settings_autocheck_interval_container)
		ViewGroup autocheckIntervalContainer;
		@InjectView(R.id.settings_autocheck_interval_title)
		TextView autocheckIntervalTitle;
		@InjectView(R.id.settings_autocheck_interval_desc)
		TextView autocheckIntervalDesc;
		@InjectView(R.id.settings_wifi_update_container)
		ViewGroup wifiContainer;
		@InjectView(R.id.settings_wifi_update_checkbox)
		CheckBox wifiCheckbox;
		@InjectView(R.id.settings_wifi_update_title)
		TextView wifiTitle;
		@InjectView(R.id.settings_wifi_update_desc)
		TextView wifiDesc;
		@InjectView(R.id.settings_notifications_checkbox)
		CheckBox notificationsCheckbox;
		@InjectView(R.id.settings_push_notifications_checkbox)
		CheckBox pushNotificationsCheckbox;
		@InjectView(R.id.settings_push_notifications_text)
		TextView pushNotificationsText;
		@InjectView (R.id.settings_push_notifications_title)
		TextView pushNotificationsTitle;
		@InjectView (R.id.settings_push_notifications_container)
		View pushNotificationsContainer;

		private final ActionBarOwner actionBar;
		private final SharedPreferences prefs;
		private final NemoService nemo;
		private final PopupPresenter<Picker, Integer> defaultViewPicker;
		private final PopupPresenter<Picker, Integer> autoUpdateIntervalPicker;
		private final PopupPresenter<Confirmation, Boolean> pushNotificationConfirmer;

		private final Res res;
		private final boolean arePlayServicesActive;
		private final GoogleCloudMessaging gcm;

		@Inject
		Presenter (ActionBarOwner actionBar,
		           SharedPreferences preferences,
		           NemoService nemo,
		           Res res,
		           @PlayServices boolean isActive,
		           @PlayServices GoogleCloudMessaging gcm){
			this.actionBar = actionBar;
			this.prefs = preferences;
			this.nemo = nemo;
			this.res = res;
			this.arePlayServicesActive = isActive;
			this.gcm = gcm;

			// Only a positive answer changes anything. It stores push-notifications as true before
			// registering and redrawing, so setupPushNotifications sees the new value. A negative
			// answer leaves the preference and the checkbox untouched.
			pushNotificationConfirmer = new PopupPresenter<Confirmation, Boolean>("pushNotificationConfirmerPopup") {
				@Override protected void onPopupResult(Boolean enablePushNotifications) {
					if (enablePushNotifications) {
						prefs.edit().putBoolean("push-notifications", true).apply();
						registerDevice();
						setupPushNotifications();
					}
				}
			};

			autoUpdateIntervalPicker = new PopupPresenter<Picker, Integer>("autoUpdateIntervalPickerPopup") {
				@Override protected void onPopupResult(Integer selectedIndex) {

					// An index of -1 is skipped. Any other index goes straight into
					// AlarmGenerator.alarmIntervals, so the entries of pref_autocheck_values must
					// be listed in the same order. The chosen interval's minutes are stored, the
					// row text is refreshed and the alarm is rescheduled from the new value.
					if (selectedIndex != -1) {
						AlarmGenerator.AlarmInterval interval = AlarmGenerator.alarmIntervals.get(selectedIndex);
						prefs.edit().putInt("auto-check-interval", interval.minutes).apply();
						setupAutocheckInterval();
						AlarmGenerator.updateAlarm(getView().getContext());
					}
				}
			};
			defaultViewPicker = new PopupPresenter<Picker, Integer>("defaultViewPickerPopup") {
				@Override protected void onPopupResult(Integer selectedIndex) {
					// Same index contract as the interval picker: pref_default_view_values must
					// follow the order of Keys.STARTUP_SCREENS, and the first element of the
					// chosen entry is the key stored under startup-screen.
					if (selectedIndex != -1) {
						Triplet<String, ViewContext, String> screen = Keys.STARTUP_SCREENS.get(selectedIndex);
						prefs.edit().putString("startup-screen", screen.first).apply();
						setupStartupScreenSetting();
					}
				}
			};
		}

		/**
		 * Registration is attempted only when Play Services was reported active at injection time;
		 * that flag is final, so it never changes during the presenter's life.
		 */
		private void registerDevice () {
			if (arePlayServicesActive) {
				nemo.startGCMRegistration(gcm, true, false, null);
			}
		}

		@Override
		public void dropView (SettingsView view) {
			// The popups are released from the view's popup children before super.dropView runs. A
			// null view skips that step and only reaches the superclass.
			if (view != null) {
				pushNotificationConfirmer.dropView(view.pushNotificationConfirmer);
				autoUpdateIntervalPicker.dropView(view.autoUpdateIntervals);
				defaultViewPicker.dropView(view.defaultViewPicker);
			}
			super.dropView(view);
		}

		@Override
		protected void onLoad (Bundle savedInstanceState) {
			super.onLoad(savedInstanceState);
			// The popups are bound only after super.onLoad and only when a view is present, and
			// the action bar config is set again each time the screen loads.
			if (getView() != null) {
				pushNotificationConfirmer.takeView(getView().pushNotificationConfirmer);
				autoUpdateIntervalPicker.takeView(getView().autoUpdateIntervals);
				defaultViewPicker.takeView(getView().defaultViewPicker);
				actionBar.setConfig(new ActionBarOwner.Config(true, new ArrayList<ActionBarOwner.MenuAction>(), true, false, true));
			}
		}

		@OnClick (R.id.settings_startup_refresh_container)
		public void onStartupRefreshClick() {
			// Toggling first means the stored value is the state after the tap.
			refreshCheckbox.toggle();
			prefs.edit().putBoolean("com.symebex.omgubuntu.SettingsFragment.STARTUP_CHECK_ENABLED", refreshCheckbox.isChecked()).apply();
		}

		@OnClick (R.id.settings_startup_screen_container)
		public void onStartupScreenClick() {
			Picker picker = new Picker(OMGFlavourValues.PREF_DEFAULT_VIEW_DIALOG_TITLE, R.array.pref_default_view_values, "Cancel");
			defaultViewPicker.show(picker);
		}

		@OnClick (R.id.settings_autocheck_container)
		public void onAutocheckClicked() {
			autocheckCheckbox.toggle();
			// apply updates the in-memory preferences at once, so updateAlarm and the two setup
			// calls below already read the new AUTO_CHECK value and enable or grey the dependent
			// rows to match.
			prefs.edit().putBoolean("com.symebex.omgubuntu.SettingsFragment.AUTO_CHECK", autocheckCheckbox.isChecked()).apply();
			AlarmGenerator.updateAlarm(getView().getContext());
			setupAutocheckInterval();
			setupWifiOnly();
		}

		@OnClick (R.id.settings_autocheck_interval_container)
		public void onAutocheckIntervalClicked() {
			// The interval row stays clickable while auto-check is off, but opens nothing then.
			if (autocheckEnabled()) {
				Picker picker = new Picker(OMGFlavourValues.PREF_AUTOCHECK_DIALOG_TITLE, R.array.pref_autocheck_values, "Cancel");
				autoUpdateIntervalPicker.show(picker);
			}
		}

		@OnClick (R.id.settings_wifi_update_container)
		public void onWifiOnlyClicked() {
			if (autocheckEnabled()) {
				wifiCheckbox.toggle();
				prefs.edit().putBoolean("com.symebex.omgubuntu.SettingsFragment.WIFI_ONLY", wifiCheckbox.isChecked()).apply();
			}
		}

		@OnClick (R.id.settings_notifications_container)
		public void onNotificationsClicked () {
			notificationsCheckbox.toggle();
			prefs.edit().putBoolean("com.symebex.omgubuntu.SettingsFragment.NOTIFICATIONS_ENABLED", notificationsCheckbox.isChecked()).apply();
		}

		@OnClick (R.id.settings_push_notifications_container)
		public void onPushNotificationsClicked () {
			// With push on, one tap turns it off without asking: the checkbox is toggled, its new
			// state is stored and the device is unregistered. With push off, a confirmation is
			// shown and the confirmer's result does the enabling. Without Play Services nothing
			// happens.
			if (arePlayServicesActive) {
				boolean isEnabled = prefs.getBoolean("push-notifications", false);
				if (isEnabled) {
					pushNotificationsCheckbox.toggle();
					prefs.edit().putBoolean("push-notifications", pushNotificationsCheckbox.isChecked()).apply();
					nemo.unregisterGCM(gcm, true, false, null);
				} else {
					Confirmation pushDialog = new Confirmation(OMGFlavourValues.PREF_PUSH_DIALOG_TITLE, OMGFlavourValues.PREF_PUSH_DIALOG_TEXT, OMGFlavourValues.PREF_PUSH_SUBMIT, "Cancel");
					pushNotificationConfirmer.show(pushDialog);
				}
			}
		}

		/**
		 * Reads the stored flag rather than the checkbox, and defaults to off, so dependent rows
		 * follow the saved state.
		 */
		boolean autocheckEnabled() {
			return prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.AUTO_CHECK", false);
		}

		/**
		 * Calls every row's setup once to bring all widgets in line with stored preferences. Each
		 * setup reads preferences itself, so none depends on another having run first.
		 */
		public void setupSettings() {
			setupRefreshonStartupSetting();
			setupStartupScreenSetting();
			setupAutocheckSetting();
			setupAutocheckInterval();
			setupWifiOnly();
			setupNotifications();
			setupPushNotifications();
		}

		void setupWifiOnly() {
			boolean isEnabled = prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.WIFI_ONLY", false);

			// The checked state follows the preference even when auto-check is off; only the
			// enabled state, background and colours change with auto-check, and a background
			// resource of 0 clears the selector.
			wifiCheckbox.setChecked(isEnabled);
			if (autocheckEnabled()) {
				wifiCheckbox.setEnabled(true);
				wifiContainer.setBackgroundResource(R.drawable.list_view_selector);
				wifiTitle.setTextColor(res.settingsColour());
				wifiDesc.setTextColor(res.descColour());
			} else {
				wifiCheckbox.setEnabled(false);
				wifiContainer.setBackgroundResource(0);
				wifiTitle.setTextColor(res.grey());
				wifiDesc.setTextColor(res.grey());
			}
		}

		void setupNotifications() {
			// Notifications default to on when the preference was never stored.
			boolean isEnabled = prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.NOTIFICATIONS_ENABLED", true);
			notificationsCheckbox.setChecked(isEnabled);
		}

		void setupPushNotifications() {
			if (arePlayServicesActive) {
				boolean isEnabled = prefs.getBoolean("push-notifications", false);
				pushNotificationsText.setText(R.string.pref_push_notifications_description);
				pushNotificationsCheckbox.setEnabled(true);
				pushNotificationsContainer.setEnabled(true);
				pushNotificationsCheckbox.setChecked(isEnabled);
				pushNotificationsTitle.setTextColor(res.settingsColour());
				pushNotificationsText.setTextColor(res.descColour());

			} else {
				// Without Play Services the checkbox's checked state is left as it was, and both
				// the checkbox and its row are disabled.
				pushNotificationsText.setText("Play Services is required to use this feature");
				pushNotificationsTitle.setTextColor(res.grey());
				pushNotificationsText.setTextColor(res.grey());
				pushNotificationsContainer.setEnabled(false);
				pushNotificationsCheckbox.setEnabled(false);
			}

		}

		void setupAutocheckInterval() {
			if (autocheckEnabled()) {
				// A stored value equal to some interval's minutes shows that interval's
				// settingsDisplay, while a value that matches no interval keeps the generic
				// enabled description. The loop has no break, so if two intervals share the same
				// minutes, the later one wins.
				int intervalValue = prefs.getInt("auto-check-interval", Keys.PREF_AUTO_CHECK_INTERVAL_DEFAULT);
				int descToSet = R.string.pref_autocheck_enabled_description;

				for (AlarmGenerator.AlarmInterval interval : AlarmGenerator.alarmIntervals) {
					if (interval.minutes == intervalValue) {
						descToSet = interval.settingsDisplay;
					}
				}
				autocheckIntervalContainer.setBackgroundResource(R.drawable.list_view_selector);
				autocheckIntervalTitle.setTextColor(res.settingsColour());
				autocheckIntervalDesc.setTextColor(res.descColour());
				autocheckIntervalDesc.setText(descToSet);
			} else {
				// The disabled state also clears the selector background, along with greying both
				// texts.
				autocheckIntervalDesc.setText(R.string.pref_autocheck_interval_disabled_desc);
				autocheckIntervalContainer.setBackgroundResource(0);
				autocheckIntervalTitle.setTextColor(res.grey());
				autocheckIntervalDesc.setTextColor(res.grey());
			}
		}

		void setupAutocheckSetting() {
			autocheckCheckbox.setChecked(autocheckEnabled());
		}

		void setupStartupScreenSetting() {

			String enabledScreen = prefs.getString("startup-screen", OMGFlavourValues.PREF_DEFAULT_VIEW_DEFAULT);
			// The first entry's description is the fallback when the stored key matches no entry,
			// which requires STARTUP_SCREENS to be non-empty. On a match, the loop stops at the
			// first hit.
			String descriptionToSet = Keys.STARTUP_SCREENS.get(0).third;

			for (Triplet<String, ViewContext, String> screen : Keys.STARTUP_SCREENS) {
				if (screen.first.equals(enabledScreen)) {
					descriptionToSet = screen.third;
					break;
				}
			}

			startupScreenDesc.setText(descriptionToSet);
		}

		void setupRefreshonStartupSetting() {
			// Refresh on startup defaults to on when the preference was never stored.
			boolean isEnabled = prefs.getBoolean("com.symebex.omgubuntu.SettingsFragment.STARTUP_CHECK_ENABLED", true);
			refreshCheckbox.setChecked(isEnabled);
		}
	}
}
