/*
 * Parses the game's engine setup message and keeps the named game object so it can be looked up
 * later.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's engine object, named by the game's {"gameObjectName": ...} message.
 */
public class GameEngine {
    private static final GameEngine INSTANCE = new GameEngine();
    private String gameObjectName;

    public static GameEngine getInstance() {
        return INSTANCE;
    }

    public void init(String json) {
        try {
            // getString throws when the key is missing or the text is not JSON; the catch then
            // leaves any earlier name in place.
            gameObjectName = new JSONObject(json).getString("gameObjectName");
            LOG.i("GameEngine", "gameObjectName: " + gameObjectName);
        } catch (JSONException e) {
            LOG.i("GameEngine", "gameObjectName not understood: " + json);
        }
    }

    public String getGameObjectName() {
        return gameObjectName;
    }
}
