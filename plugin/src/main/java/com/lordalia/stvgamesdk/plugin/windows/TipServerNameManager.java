/*
 * Shows the server name it is given as a long toast on the context passed at construction.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the player the name of the server that their new account is on.
 */
public class TipServerNameManager {
    private final Context context;

    public TipServerNameManager(Context context) {
        this.context = context;
    }

    public void show(String serverName) {
        Toast.makeText(context, serverName, Toast.LENGTH_LONG).show();
    }
}
