/*
 * Bean parsed by Gson from the notice call's JSON, which fills the private field directly.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game's notices from the SDK's server.
 */
public class GameNoticeResult {
    /** The notice that leads players to the game box. */
    private GameNoticeBox drainage2;

    public GameNoticeBox getDrainage2() {
        return drainage2;
    }
}
