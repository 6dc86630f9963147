/*
 * Holds a context menu's title, the list position it was opened for, and its item labels, and lets
 * that state travel in a Parcel. writeToParcel and CREATOR handle the fields in the same order
 * (title, position, item count, items), so a new field has to be added at the same place in both.
 */
package com.symebex.omg.views;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Models the state of a context menu.
 */
public class ContextMenu implements Parcelable {
    // Prime number used when calculating a hash code based on the contents of object
    private static final int HASH_PRIME = 31;

    public final int position;
    public final String title;
    public final String[] items;

    public ContextMenu(String title, int position, String[] items) {
        this.title = title;
        this.position = position;
        this.items = items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContextMenu that = (ContextMenu) o;
        return items == that.items && position == that.position && title.equals(that.title);
    }

    @Override
    public int hashCode() {
        int result = title.hashCode();
        result = HASH_PRIME * result + items.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeInt(position);
        out.writeInt(items.length);
        out.writeStringArray(items);
    }

    public static final Parcelable.Creator<ContextMenu> CREATOR = new Parcelable.Creator<ContextMenu>() {
        @Override
        public ContextMenu createFromParcel(Parcel in) {
            String title =  in.readString();
            int position =  in.readInt();
            int length = in.readInt();
            // The count written ahead of the array sets the size of the buffer that
            // readStringArray then fills.
            String[] items = new String[length];
            in.readStringArray(items);

            return new ContextMenu(title, position, items);
        }

        @Override
        public ContextMenu[] newArray(int size) {
            return new ContextMenu[size];
        }
    };
}
