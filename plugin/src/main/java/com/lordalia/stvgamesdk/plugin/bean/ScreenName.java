/*
 * A scene name from the game, read through its getter.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class ScreenName {
    private String sceneName;

    public String getSceneName() {
        return sceneName;
    }
}
