package com.symebex.omg.android;

/**
 * Told how far the sidebar drawer is open, from 0 (closed) to 1 (open).
 */
public interface DrawerSlideListener {
    /**
     * offset is a fraction, not pixels: 0.5 means half open.
     */
    void onDrawerSliding(float offset);
}
