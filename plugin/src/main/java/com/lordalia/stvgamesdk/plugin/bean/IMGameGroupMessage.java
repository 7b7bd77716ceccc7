/*
 * One chat message in the game's group, as a role name and text; msgType appears only in toString.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class IMGameGroupMessage {
    private int msgType;
    private String roleName;
    private String msgText;

    public String getRoleName() {
        return roleName;
    }

    public String getMsgText() {
        return msgText;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "IMGameGroupMessage{msgType=" + msgType + ", roleName=" + roleName + ", msgText=" + msgText + "}";
    }
}
