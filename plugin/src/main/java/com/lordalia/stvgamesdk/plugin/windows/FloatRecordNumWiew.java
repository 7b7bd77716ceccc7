/*
 * Shows or removes a floating text window holding the record-number string, placed and replaced
 * through FloatTipsWiew.update.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

/**
 * The game's record number as floating text.
 */
public class FloatRecordNumWiew {
    private static View recordView;

    /**
     * showRecordNumber 1 shows it in textColor and textSize at showPosX/showPosY; 0 removes it.
     */
    public static void tipsAnalysis(String json) {
        recordView = FloatTipsWiew.update(recordView, json, "showRecordNumber", message -> {
            // The text has no click listener, so update adds its window untouchable; the colour
            // defaults to white and the size to 24 sp.
            TextView text = new TextView(Launcher.activity);
            text.setText(R.string.record_number);
            text.setTextColor(Color.parseColor(message.optString("textColor", "#FFFFFF")));
            text.setTextSize(message.optInt("textSize", 24));
            return text;
        });
    }
}
