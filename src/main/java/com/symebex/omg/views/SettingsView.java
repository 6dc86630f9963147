/*
 * Settings screen view whose presenter is injected through Mortar in the constructor. It exposes
 * one confirmer and two picker popups, registers with the presenter once inflated and unregisters
 * on detach.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.symebex.omg.screens.SettingsScreen;

import javax.inject.Inject;

import mortar.Mortar;

public class SettingsView extends ScrollView {

  @Inject SettingsScreen.Presenter presenter;

  public final ConfirmerPopup pushNotificationConfirmer;
  public final PickerPopup autoUpdateIntervals;
  public final PickerPopup defaultViewPicker;

  public SettingsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Mortar.inject(context, this);

    pushNotificationConfirmer = new ConfirmerPopup(context);
    autoUpdateIntervals = new PickerPopup(context);
    defaultViewPicker = new PickerPopup(context);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // ButterKnife injects views found in this view into the presenter, not into the view, so the
    // presenter must already be injected.
    ButterKnife.inject(presenter, this);
    // takeView comes before setupSettings so the presenter already holds this view while it
    // configures settings.
    presenter.takeView(this);
    presenter.setupSettings();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.dropView(this);
  }
}
