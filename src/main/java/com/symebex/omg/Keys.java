/*
 * Central store of preference keys and their defaults, intent and shortcut action strings, and the
 * lists behind the sidebar and the startup-screen choice. getSidebarItemForDefault maps a stored
 * startup-screen label to a ViewContext by scanning STARTUP_SCREENS.
 */
package com.symebex.omg;

import com.symebex.omg.util.Triplet;

import java.util.ArrayList;

/**
 * Class to hold keys and probably some logic
 */
public class Keys {

	// Settings keys
	public static final String PREF_AUTO_CHECK_INTERVAL = "auto-check-interval";
	public static final int PREF_AUTO_CHECK_INTERVAL_DEFAULT = 60;
	public static final boolean PREF_AUTO_CHECK_DEFAULT = false;

	public static final boolean PREF_WIFI_ONLY_DEFAULT = false;

	public static final boolean PREF_NOTIFICATIONS_ENABLED_DEFAULT = true;

	public static final String PREF_STARTUP_SCREEN = "startup-screen";
	public static final String PREF_STARTUP_SCREEN_DEFAULT = "Home";
	
	public static final boolean PREF_STARTUP_CHECK_ENABLED_DEFAULT = true;

	//Push
	public static final String PREF_PUSH_NOTIFICATIONS = "push-notifications";
	public static final boolean PREF_PUSH_NOTIFICATIONS_DEFAULT = false;

	public static final String PREF_GCM_REGISTRATION_VERSION = "gcm-registration-version";
	public static final String PREF_GCM_REGISTRATION_ID = "gcm-registration-id";
	public static final String PREF_GCM_RETRY_COUNT = "gcm-retry-count";
	public static final String PREF_NEMO_REGISTRATION_STATUS = "nemo-registration-status";
	public static final String PREF_NEMO_RETRY_COUNT = "nemo-retry-count";

	public static final String LAST_NOTIFIED_PATH = "last-notified-path";

	public static final String CLEAR_LAST_NOTIFIED_PATH = "CLEAR_LAST_NOTIFIED_PATH";

	public static final String INTERNAL_ARTICLE_PATH_INTENT = "INTERNAL_ARTICLE_PATH_INTENT";
	/**
	 * Possible states of Nemo registration.
	 */
	public enum NemoStatus {
		PENDING, PENDING_CXN, PENDING_GCM_ERROR, PENDING_NEMO_ERROR, FATAL_ERROR, SUCCESS
	}

	// Intent keys
	public static final String APP_WIDGET_DISMISS_KEYGUARD = "APP_WIDGET_DISMISS_KEYGUARD";
	public static final String INTENT_BACKGROUND_REFRESH = "INTENT_BACKGROUND_REFRESH";

	//Shortcuts
	public static final String INTERNAL_MULTI_ARTICLE_GO_HOME = "MULTI_ARTICLE_GO_HOME";
	
	//Sidebar
	public static final ArrayList<Triplet<ViewContext, String, Integer>> sidebarList
			= new ArrayList<Triplet<ViewContext, String, Integer>>(){{
	
		// Each entry is (view context, display label, drawable resource id), and the add order is
		// the list order. Double-brace initialisation makes this an anonymous ArrayList subclass.
		add(new Triplet<ViewContext, String, Integer>(ViewContext.HOME, "Home", R.drawable.ic_sidebar_home));
		add(new Triplet<ViewContext, String, Integer>(ViewContext.CATEGORIES, "Categories", R.drawable.ic_sidebar_categories));
		add(new Triplet<ViewContext, String, Integer>(ViewContext.TIPS, "Submit a tip", R.drawable.ic_sidebar_tips));
		add(new Triplet<ViewContext, String, Integer>(ViewContext.SETTINGS, "Settings", R.drawable.ic_sidebar_settings));
		add(new Triplet<ViewContext, String, Integer>(ViewContext.FEEDBACK, "Feedback", R.drawable.ic_sidebar_feedback));
		add(new Triplet<ViewContext, String, Integer>(ViewContext.ABOUT, "About", R.drawable.ic_sidebar_about));
	}};

	/**
	 * Each entry is (stored label, view context, display text). getSidebarItemForDefault compares
	 * against the first element and falls back to index 0, so reordering this list changes the
	 * fallback screen.
	 */
	public static ArrayList<Triplet<String, ViewContext, String>> STARTUP_SCREENS
		= new ArrayList<Triplet<String, ViewContext, String>>() {{

		add(new Triplet<String, ViewContext, String>("Latest", ViewContext.LATEST, "Latest"));
		add(new Triplet<String, ViewContext, String>("Unread", ViewContext.UNREAD, "Unread"));
		add(new Triplet<String, ViewContext, String>("Starred", ViewContext.STARRED, "Starred"));


	}};

	public static ViewContext getSidebarItemForDefault(String defaultStr) {
		for (Triplet<String, ViewContext, String> startupScreens : Keys.STARTUP_SCREENS) {
			// equals is called on the entry label, so a null defaultStr matches nothing and
			// reaches the fallback.
			if (startupScreens.first.equals(defaultStr)) {
				return startupScreens.second;
			}
		}
		// With no match, the first entry's context is returned. For example, "Unread" yields
		// UNREAD, while "Home" or any unknown label yields LATEST.
		return STARTUP_SCREENS.get(0).second;
	}

}
