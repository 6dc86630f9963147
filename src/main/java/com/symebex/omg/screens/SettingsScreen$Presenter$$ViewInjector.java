/*
 * Wires the settings presenter to the widgets of an inflated layout. inject looks up each required
 * id through the Butterknife Finder, casts the view to the field's type and stores it on the
 * presenter. For the seven row containers it also attaches a click listener that forwards the tap
 * to the matching presenter handler. reset nulls the fifteen view fields again but leaves the
 * listeners on the views, and those listeners still hold the presenter. The Finder decides how
 * source is searched, so source only has to be what that Finder expects.
 */
package com.symebex.omg.screens;

import android.view.View;

import com.symebex.omg.R;

public class SettingsScreen$Presenter$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes injection
   * fail, with the quoted field or method names in the error message. A view of the wrong class
   * fails at the cast that follows instead.
   */
  public static void inject(final butterknife.ButterKnife.Finder finder, final com.symebex.omg.screens.SettingsScreen.Presenter target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_startup_refresh_checkbox, "field 'refreshCheckbox'");
    target.refreshCheckbox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.settings_startup_screen_desc, "field 'startupScreenDesc'");
    target.startupScreenDesc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.settings_autocheck_checkbox, "field 'autocheckCheckbox'");
    target.autocheckCheckbox = (android.widget.CheckBox) view;
    // This container both fills a field and receives a click handler, which is why the description
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.settings_autocheck_interval_container, "field 'autocheckIntervalContainer' and method 'onAutocheckIntervalClicked'");
    target.autocheckIntervalContainer = (android.view.ViewGroup) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          // A tap anywhere on the interval row reaches the presenter, which opens the interval
          // picker only while auto-check is on.
          target.onAutocheckIntervalClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_autocheck_interval_title, "field 'autocheckIntervalTitle'");
    target.autocheckIntervalTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.settings_autocheck_interval_desc, "field 'autocheckIntervalDesc'");
    target.autocheckIntervalDesc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.settings_wifi_update_container, "field 'wifiContainer' and method 'onWifiOnlyClicked'");
    target.wifiContainer = (android.view.ViewGroup) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          // A tap on the Wi-Fi row toggles its checkbox through the presenter, which again does
          // nothing while auto-check is off.
          target.onWifiOnlyClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_wifi_update_checkbox, "field 'wifiCheckbox'");
    target.wifiCheckbox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.settings_wifi_update_title, "field 'wifiTitle'");
    target.wifiTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.settings_wifi_update_desc, "field 'wifiDesc'");
    target.wifiDesc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.settings_notifications_checkbox, "field 'notificationsCheckbox'");
    target.notificationsCheckbox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.settings_push_notifications_checkbox, "field 'pushNotificationsCheckbox'");
    target.pushNotificationsCheckbox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.settings_push_notifications_text, "field 'pushNotificationsText'");
    target.pushNotificationsText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.settings_push_notifications_title, "field 'pushNotificationsTitle'");
    target.pushNotificationsTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.settings_push_notifications_container, "field 'pushNotificationsContainer' and method 'onPushNotificationsClicked'");
    // Stored as a plain View with no cast, since the presenter only enables, disables and listens
    // on it.
    target.pushNotificationsContainer = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          // The presenter decides here whether to turn push off at once or to show a confirmation
          // first.
          target.onPushNotificationsClicked();
        }
      });
    // The last four containers are only click targets; the presenter keeps no field for them, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.settings_startup_refresh_container, "method 'onStartupRefreshClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onStartupRefreshClick();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_startup_screen_container, "method 'onStartupScreenClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onStartupScreenClick();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_autocheck_container, "method 'onAutocheckClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onAutocheckClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_notifications_container, "method 'onNotificationsClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onNotificationsClicked();
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned, so the presenter keeps no references to a discarded
   * layout; the click listeners are not removed.
   */
  public static void reset(com.symebex.omg.screens.SettingsScreen.Presenter target) {
    target.refreshCheckbox = null;
    target.startupScreenDesc = null;
    target.autocheckCheckbox = null;
    target.autocheckIntervalContainer = null;
    target.autocheckIntervalTitle = null;
    target.autocheckIntervalDesc = null;
    target.wifiContainer = null;
    target.wifiCheckbox = null;
    target.wifiTitle = null;
    target.wifiDesc = null;
    target.notificationsCheckbox = null;
    target.pushNotificationsCheckbox = null;
    target.pushNotificationsText = null;
    target.pushNotificationsTitle = null;
    target.pushNotificationsContainer = null;
  }
}
