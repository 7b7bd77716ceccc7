/*
 * Carries the flag that says which agreement text to show.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class Agreement {
    /** 0: the privacy policy; any other value: the user agreement. */
    private int showAgreement;

    public int getShowAgreement() {
        return showAgreement;
    }
}
