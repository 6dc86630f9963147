package com.symebex.omg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names every screen and list the app can show; screen states and the sidebar are keyed by it.
 */
public enum ViewContext implements Parcelable {
    UNDEFINED, HOME, LATEST, UNREAD, STARRED, CATEGORIES, SINGLE_CATEGORY, TIPS, SETTINGS, FEEDBACK,
    ABOUT, ARTICLE, UNHANDLED_ARCHIVE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcelled by name. Renaming a constant breaks restoring saved state that holds the old
        // name; reordering the constants does not.
        dest.writeString(name());
    }

    public static final Creator<ViewContext> CREATOR = new Creator<ViewContext>() {
        @Override
        public ViewContext createFromParcel(Parcel source) {
            return ViewContext.valueOf(source.readString());
        }

        @Override
        public ViewContext[] newArray(int size) {
            return new ViewContext[size];
        }
    };
}
