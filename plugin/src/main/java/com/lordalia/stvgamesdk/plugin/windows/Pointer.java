/*
 * Keeps one pointer image window over the game, shown and removed through FloatTipsWiew.update by
 * showPointer messages.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

/**
 * A floating pointer over the game.
 */
public class Pointer {
    private static final Pointer INSTANCE = new Pointer();
    private View pointerView;

    public static Pointer getInstance() {
        return INSTANCE;
    }

    /**
     * showPointer 1 shows the pointer at showPosX/showPosY; 0 removes it.
     */
    public void pointerAnalysis(String json) {
        pointerView = FloatTipsWiew.update(pointerView, json, "showPointer", message -> {
            // No click listener is set, so update adds the window untouchable and touches reach
            // the game beneath.
            ImageView image = new ImageView(Launcher.activity);
            image.setImageResource(R.drawable.pointer);
            return image;
        });
    }
}
