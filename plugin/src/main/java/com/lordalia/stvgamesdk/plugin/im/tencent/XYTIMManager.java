/*
 * Wraps the IM SDK for the game. imSDKExist lets callers check that the SDK's classes are there
 * before using the rest; setSelfInfo writes the player's server into the IM profile, and
 * sendGroupTextMessage posts text to a group. Both calls are asynchronous and their callbacks only
 * log, so callers never learn whether they worked. The pinned group is held as an immutable
 * GroupTopInfo that is replaced, never changed.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The game's side of the IM SDK: the player's profile and the game group's messages.
 */
public class XYTIMManager {
    private static final String TAG = "XYTIMManager";
    private static final XYTIMManager INSTANCE = new XYTIMManager();
    /**
     * Starts with a null group id, so getGroupTopInfo itself never returns null.
     */
    private GroupTopInfo groupTopInfo = new GroupTopInfo(null);

    public static XYTIMManager getInstance() {
        return INSTANCE;
    }

    public static boolean imSDKExist() {
        try {
            // Loading the class by name avoids touching the SDK's types when they are not
            // packaged.
            Class.forName("com.tencent.imsdk.v2.V2TIMManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Keeps the group shown on top, by the bundle's groupId; an empty bundle clears it.
     */
    public void setGroupMemberTop(Bundle bundle) {
        // getString yields null for a missing key, so any bundle without a groupId clears the
        // group, not only an empty bundle.
        groupTopInfo = new GroupTopInfo(bundle.getString("groupId"));
    }

    public GroupTopInfo getGroupTopInfo() {
        return groupTopInfo;
    }

    /**
     * Puts the bundle's serverInfo into the player's IM profile.
     */
    public void setSelfInfo(Bundle bundle) {
        HashMap<String, byte[]> customInfo = new HashMap<>();
        // A missing serverInfo is stored as zero bytes; otherwise the text is encoded as UTF-8.
        customInfo.put("serverInfo", bundle.getString("serverInfo", "").getBytes(StandardCharsets.UTF_8));
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setCustomInfo(customInfo);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LOG.i(TAG, "setSelfInfo done");
            }

            @Override
            public void onError(int code, String desc) {
                LOG.i(TAG, "setSelfInfo failed: " + code + " " + desc);
            }
        });
    }

    public void sendGroupTextMessage(String text, String groupId) {
        // Sent at normal priority; the group id is captured so the success log can name it.
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        LOG.i(TAG, "group message sent to " + groupId);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LOG.i(TAG, "group message failed: " + code + " " + desc);
                    }
                });
    }

    public static class GroupTopInfo {
        private final String groupId;

        GroupTopInfo(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
