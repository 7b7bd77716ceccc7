/*
 * Holds the plugin's SDK version code and its matching dotted version name.
 */
package com.lordalia.stvgamesdk.plugin.constant;

public class PluginConstants {
    public static int SDK_VERSION_CODE = 1084;
    public static String SDK_VERSION_NAME = "1.0.8.4";

}
