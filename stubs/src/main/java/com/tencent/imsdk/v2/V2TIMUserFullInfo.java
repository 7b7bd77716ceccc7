/* Stand-in for the IM SDK's user profile: only the custom fields that the plugin sets. */
package com.tencent.imsdk.v2;

import java.util.HashMap;

public class V2TIMUserFullInfo {
    private HashMap<String, byte[]> customInfo = new HashMap<>();

    public void setCustomInfo(HashMap<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }

    public HashMap<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
