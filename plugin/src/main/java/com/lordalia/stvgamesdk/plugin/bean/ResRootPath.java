/*
 * Bean with a single field, filled by JSON parsing and read through its getter.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game's apkSplitEvent message: where its split resources are kept.
 */
public class ResRootPath {
    private String resRootPath;

    public String getResRootPath() {
        return resRootPath;
    }
}
