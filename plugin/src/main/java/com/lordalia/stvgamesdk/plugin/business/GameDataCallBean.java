/*
 * Holds the one field read from game data callback JSON, the numeric gameDataType.
 */
package com.lordalia.stvgamesdk.plugin.business;

class GameDataCallBean {

    /**
     * gameDataType : 1
     */

    private int gameDataType;

    public int getGameDataType() {
        return gameDataType;
    }

    public void setGameDataType(int gameDataType) {
        this.gameDataType = gameDataType;
    }
}
