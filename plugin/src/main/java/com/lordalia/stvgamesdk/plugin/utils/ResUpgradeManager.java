/*
 * Holds the game's split-resource location as parsed, for other code to read later.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;

/**
 * Keeps where the game's split resources are.
 */
public class ResUpgradeManager {
    private static final ResUpgradeManager INSTANCE = new ResUpgradeManager();
    /**
     * Null until set, and setting null clears it.
     */
    private ResRootPath resRootPath;

    public static ResUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void setResRootPath(ResRootPath resRootPath) {
        this.resRootPath = resRootPath;
    }

    public ResRootPath getResRootPath() {
        return resRootPath;
    }
}
