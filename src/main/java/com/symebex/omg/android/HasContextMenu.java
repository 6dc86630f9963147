package com.symebex.omg.android;

/**
 * Answers the taps and long presses on an article list's rows, by article position.
 */
public interface HasContextMenu {
    /**
     * id is the row's article position, as in onClick.
     */
    void showMenuForId(int id);

    boolean shouldShowMenu(int id);

    void onClick(int position);
}
