/* Stand-in for the IM SDK's message: a sent message, with the priority the plugin names. */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;
}
