/*
 * A player's game server as id and name; only the name has a getter, and the id shows only in
 * toString.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class IMUserServer {
    private String serverId;
    private String serverName;

    public String getServerName() {
        return serverName;
    }

    @Override
    public String toString() {
        return "IMUserServer{serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
