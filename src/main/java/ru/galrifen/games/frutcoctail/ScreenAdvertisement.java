/*
 * Wraps a banner view and switches it on and off; GONE, unlike INVISIBLE, also frees the view's
 * layout space.
 */
package ru.galrifen.games.frutcoctail;

import android.view.View;

/**
 * Shows and hides the banner view.
 */
public class ScreenAdvertisement {

    private final View view;

    public ScreenAdvertisement(View view) {
        this.view = view;
    }

    public void showAdvertisement() {
        this.view.setVisibility(View.VISIBLE);
    }

    public void hideAdvertisement() {
        this.view.setVisibility(View.GONE);
    }
}
