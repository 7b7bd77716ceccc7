/*
 * Stand-in for the IM SDK's V2TIMManager (a sign-in and chat service, not rebuilt here): it signs in
 * nowhere and sends nothing, but keeps the profile set and the group texts sent for its caller to read.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private V2TIMUserFullInfo selfInfo;
    /** Each sent group text as {groupID, text}. */
    private final List<String[]> sentGroupTexts = new ArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        selfInfo = info;
        // Succeeds at once; the SDK replies asynchronously.
        callback.onSuccess();
    }

    public String sendGroupTextMessage(String text, String groupID, int priority,
                                       V2TIMValueCallback<V2TIMMessage> callback) {
        sentGroupTexts.add(new String[]{groupID, text});
        callback.onSuccess(new V2TIMMessage());
        // Gives a running count, not the SDK's message ID.
        return String.valueOf(sentGroupTexts.size());
    }

    public V2TIMUserFullInfo getSelfInfo() {
        return selfInfo;
    }

    public List<String[]> getSentGroupTexts() {
        return sentGroupTexts;
    }
}
