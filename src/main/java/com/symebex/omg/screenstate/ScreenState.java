package com.symebex.omg.screenstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.symebex.omg.ViewContext;

import java.util.Set;

/*
 * All the state associated with a particular @StatefulPresenter. Used to
 * re-instate a 'screen' after it goes away, to do so all particular screen
 * state is stored in a bundle, which is akin to a map.
 */
public class ScreenState implements Parcelable {
    public final ViewContext viewContext;
    public Bundle entries; // Screen State entries

    /**
     * Stores the bundle reference as given; later edits to that bundle show up in this state, and
     * the entries may be null.
     */
    public ScreenState(ViewContext viewContext, Bundle map) {
        this.viewContext = viewContext;
        this.entries = map;
    }

    public Set<String> getKeys() {
        return entries.keySet();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Order matters: the view context is written first and the bundle second, and the creator
     * reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(viewContext, flags);
        dest.writeBundle(entries);
    }

    public static final Creator<ScreenState> CREATOR = new Creator<ScreenState>() {
        @Override
        public ScreenState createFromParcel(Parcel source) {
            return new ScreenState(source.<ViewContext>readParcelable(ViewContext.class.getClassLoader()), source.readBundle());
        }

        @Override
        public ScreenState[] newArray(int size) {
            return new ScreenState[0];
        }
    };

    /**
     * Shares the other state's bundle rather than copying it, so both states then hold the same
     * entries.
     */
    public void replaceEntriesWith(ScreenState screen) {
        this.entries = screen.entries;
    }
}
