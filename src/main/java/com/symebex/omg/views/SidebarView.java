/*
 * Drawer listing six top-level screens. It highlights the row for the screen on top of the flow's
 * backstack, and a tap records that row as the chosen screen and closes the drawer. go then moves
 * the flow to the chosen screen. Two maps translate between row view ids and ViewContext values in
 * each direction. activeScreen is the shared state: show sets it from the backstack, onScreenClick
 * sets it from a tap, reset clears it to null, and go reads it.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.symebex.omg.OMGApplication;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.core.OMGFlowOwner;
import com.symebex.omg.screens.AboutScreen;
import com.symebex.omg.screens.CategoriesScreen;
import com.symebex.omg.screens.FeedbackScreen;
import com.symebex.omg.screens.HomeScreen;
import com.symebex.omg.screens.SettingsScreen;
import com.symebex.omg.screens.TipsScreen;
import com.symebex.omg.screenstate.ScreenStateOwner;

import flow.Backstack;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mortar.Blueprint;
import mortar.Mortar;

import static com.symebex.omg.ViewContext.ABOUT;
import static com.symebex.omg.ViewContext.CATEGORIES;
import static com.symebex.omg.ViewContext.FEEDBACK;
import static com.symebex.omg.ViewContext.HOME;
import static com.symebex.omg.ViewContext.SETTINGS;
import static com.symebex.omg.ViewContext.TIPS;
import static com.symebex.omg.ViewContext.UNDEFINED;

/**
 * A sidebar listing the top-level screens.
 */
public class SidebarView extends LinearLayout {

  /**
   * Flow owner whose backstack decides the current screen, and which go moves forward.
   */
  @Inject OMGFlowOwner presenter;
  @Inject ScreenStateOwner screenStateOwner;
  @Inject ActionBarOwner actionBarOwner;

  @InjectViews({
      R.id.sidebar_view_home, R.id.sidebar_view_categories, R.id.sidebar_view_tips,
      R.id.sidebar_view_settings, R.id.sidebar_view_feedback, R.id.sidebar_view_about
  }) List<TextView> textViews;

  /**
   * Reflects which screen is currently selected. We keep track of this to remember which screen
   * should be displayed by {@link #go()}.
   */
  private ViewContext activeScreen;

  /**
   * Used to bind TextView IDs to the corresponding ViewContext.
   */
  private final SparseArray<ViewContext> screenIdToContext = new SparseArray<ViewContext>(6) {{
    // The capacity of 6 fits the six rows; this map and screenContextToId must stay exact
    // inverses, or a lookup returns null.
    put(R.id.sidebar_view_home, HOME);
    put(R.id.sidebar_view_categories, CATEGORIES);
    put(R.id.sidebar_view_tips, TIPS);
    put(R.id.sidebar_view_settings, SETTINGS);
    put(R.id.sidebar_view_feedback, FEEDBACK);
    put(R.id.sidebar_view_about, ABOUT);
  }};

  /**
   * Used to bind ViewContexts to the corresponding TextView ID.
   */
  private final HashMap<ViewContext, Integer> screenContextToId = new HashMap<ViewContext, Integer>() {{
    // The reverse of screenIdToContext, used by setActiveScreen to find the row to highlight.
    put(HOME, R.id.sidebar_view_home);
    put(CATEGORIES, R.id.sidebar_view_categories);
    put(TIPS, R.id.sidebar_view_tips);
    put(SETTINGS, R.id.sidebar_view_settings);
    put(FEEDBACK, R.id.sidebar_view_feedback);
    put(ABOUT, R.id.sidebar_view_about);
  }};

  public SidebarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_sidebar, this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Injection happens before show below, which needs presenter to read the backstack.
    Mortar.inject(getContext(), this);
    ButterKnife.inject(this);

    // Sets each of the six rows to the Roboto Light font.
    ButterKnife.apply(textViews, new ButterKnife.Action<TextView>() {
      @Override public void apply(TextView view, int index) {
        OMGApplication.FONTS.setToRobotoLight(view);
      }
    });

    // Highlights the current screen's row as soon as the views and dependencies are in place.
    show();
  }

  public void show() {
    activeScreen = getCurrentScreen();
    setActiveScreen();
  }

  @OnClick ({R.id.sidebar_view_home,
             R.id.sidebar_view_categories,
             R.id.sidebar_view_tips,
             R.id.sidebar_view_settings,
             R.id.sidebar_view_about,
             R.id.sidebar_view_feedback })
  public void onScreenClick(TextView view) {
    // A tap only records and highlights the choice; navigation waits until go is called.
    activeScreen = screenIdToContext.get(view.getId());
    setActiveScreen();
    actionBarOwner.closeDrawer();
  }

  /**
   * Visually reflects the selected screen by setting the background drawable to
   * <code>sidebar_active_bg</code> and changing the padding.
   */
  private void setActiveScreen() {
    // UNDEFINED (the current screen is not an OMGBlueprint) gives every row the normal selector
    // background.
    if (activeScreen == UNDEFINED) {
      for (TextView textView : textViews) {
        textView.setBackgroundResource(R.drawable.list_view_selector);
      }
    } else {
      // activeScreen must be one of the six mapped values here, because the Integer returned by
      // get is unboxed.
      int id = screenContextToId.get(activeScreen);

      for (TextView textView : textViews) {
        if (textView.getId() == id) {
          // The paddings are read before setBackgroundResource, because a new background can
          // replace the view's padding with the drawable's own. They are then reapplied with zero
          // right padding.
          int paddingBottom = textView.getPaddingBottom();
          int paddingTop = textView.getPaddingTop();
          int paddingLeft = textView.getPaddingLeft();

          textView.setBackgroundResource(R.drawable.sidebar_active_bg);
          textView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        } else {
          textView.setBackgroundResource(R.drawable.list_view_selector);
        }
      }
    }
  }

  private ViewContext getCurrentScreen() {
    // Only OMGBlueprint screens name a sidebar row; any other screen on top yields UNDEFINED.
    Blueprint current = (Blueprint) presenter.getFlow().getBackstack().current().getScreen();
    return current instanceof OMGBlueprint ? ((OMGBlueprint) current).getSidebarId() : UNDEFINED;
  }

  /**
   * Switches to the last selected screen if it differs from the current one.
   */
  public void go() {
    // A null activeScreen (after reset) means there is no choice to act on, so no navigation
    // happens.
    if (activeScreen == null) {
      getCurrentScreen();
    } else if (getCurrentScreen() != activeScreen) {
      Blueprint pendingActiveScreen;

      // Each ViewContext maps to a fresh screen instance; for example, TIPS becomes new
      // TipsScreen().
      switch (activeScreen) {
        case HOME:
          pendingActiveScreen = new HomeScreen();
          break;
        case CATEGORIES:
          pendingActiveScreen = new CategoriesScreen();
          break;
        case TIPS:
          pendingActiveScreen = new TipsScreen();
          break;
        case ABOUT:
          pendingActiveScreen = new AboutScreen();
          break;
        case FEEDBACK:
          pendingActiveScreen = new FeedbackScreen();
          break;
        case SETTINGS:
          pendingActiveScreen = new SettingsScreen();
          break;
        // UNDEFINED and any unlisted value leave pendingActiveScreen null, so go does nothing.
        default:
          pendingActiveScreen = null;
      }

      if (pendingActiveScreen != null) {
        // The screen state owner is told before the flow changes screen.
        screenStateOwner.sidebarChanging();
        // Moves the flow to a backstack that holds only the new screen.
        presenter.getFlow().forward(Backstack.single(pendingActiveScreen));
      }
    }
  }

  /**
   * Clears the choice, so go does nothing until show or a tap sets it again.
   */
  public void reset() {
    activeScreen = null;
  }
}
