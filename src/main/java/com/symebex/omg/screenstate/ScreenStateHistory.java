/*
 * Keeps a stack of saved screen states, newest at the head, that callers push onto, look up by
 * view context, or unwind back to a given context. It can also be written to a Parcel and rebuilt
 * from one with its order kept. Lookups compare view contexts by identity and return the state
 * nearest the top.
 */
package com.symebex.omg.screenstate;

import android.os.Parcel;
import android.os.Parcelable;

import com.symebex.omg.ViewContext;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

// A stack of the states stored by stateful screens.
public class ScreenStateHistory implements Parcelable {
    /**
     * The head is the top of the stack: push and pop both work at the head, and iteration runs
     * from newest to oldest.
     */
    private final Deque<ScreenState> history;


    public ScreenStateHistory() {
        history = new ArrayDeque<>();
    }

    public ScreenStateHistory(Deque<ScreenState> history) {
        this.history = history;
    }


    /**
     * States whose entries are null are dropped rather than pushed.
     */
    public void add(ScreenState screen) {
        if (screen.entries != null) {
            history.push(screen);
            buildVisual();
        }
    }

    /**
     * Every stored state with the same view context, not just the first, gets the new entries
     * bundle; nothing is added when no state matches.
     */
    public void replaceForDelegate(ScreenState screen) {
        if (screen.entries != null) {
            for (ScreenState item : history) {
                if (item.viewContext == screen.viewContext) {
                    item.replaceEntriesWith(screen);
                    buildVisual();
                }
            }
        }
    }

    private void buildVisual() {}

    private String charFor(String character, int length) {
        return new String(new char[length]).replace("\0", character);
    }

    private String paddingFor(String word, int length, boolean centered) {
        if (!centered) {
            return "|  " + word + charFor(" ", length - word.length()) + "|";
        } else {
            int gutterLeft = (length - word.length()) / 2;
            int gutterRight = word.length() % 2 == 0 ? gutterLeft - 1 : gutterLeft; // even-length words can't be centred exactly
            return "|  " + charFor(" ", gutterLeft) + word + charFor(" ", gutterRight) + " |";
        }
    }

    // Reset the history stack to a given state by viewContext, popping it and
    // everything above it. Returns null if the state does not exist.
    public ScreenState resetTo(ViewContext viewContext) {
        ScreenState state = null;
        Iterator<ScreenState> iterator = history.iterator();

        // count is the 1-based depth of the current state; for a stack C, B, A (head first),
        // resetting to A finds it at count 3, pops C and B, then pops and returns A.
        int count = 0;
        while (iterator.hasNext()) {
            count++;
            ScreenState testState = iterator.next();
            if (testState.viewContext == viewContext) {
                for (int i = 0; i < count - 1; i++) {
                    history.pop();
                }

                buildVisual();

                state = history.pop();
                break;
            }
        }

        return state;
    }

    /**
     * Returns the matching state closest to the top without changing the stack, or null if none
     * matches.
     */
    public ScreenState getForScreenDelegate(ViewContext viewContext) {
        ScreenState state = null;
        Iterator<ScreenState> iterator = history.iterator();

        while (iterator.hasNext()) {
            ScreenState testState = iterator.next();
            if (testState.viewContext == viewContext) {
                state = testState;
                break;
            }
        }

        return state;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is filled head first, so the parcel holds the states from newest to oldest.
        List<ScreenState> parcelableList = new ArrayList<>();

        for (ScreenState screenState : history)
        {
            parcelableList.add(screenState);
        }

        dest.writeTypedList(parcelableList);
    }

    public static final Parcelable.Creator<ScreenStateHistory> CREATOR = new Parcelable.Creator<ScreenStateHistory>() {
        @Override
        public ScreenStateHistory createFromParcel(Parcel source) {
            List<ScreenState> deque = new ArrayList<>();

            source.readTypedList(deque, ScreenState.CREATOR);

            // addAll appends in list order, so the first (newest) state read back ends up at the
            // head again, keeping the stack order.
            Deque<ScreenState> fullStack = new ArrayDeque<>();
            fullStack.addAll(deque);

            return new ScreenStateHistory(fullStack);
        }

        @Override
        public ScreenStateHistory[] newArray(int size) {
            return new ScreenStateHistory[0];
        }
    };



}
