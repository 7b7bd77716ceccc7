/*
 * Carries one frame-rate reading as a float, with only a getter.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class FpsBean {
    private float currentFPS;

    public float getCurrentFPS() {
        return currentFPS;
    }
}
